/*
 * Lets the user build a list of article labels, with new additions capped at five tags, and
 * returns that list to the caller as LabelDomain objects. Candidate labels from the intent fill a
 * checkable TagFlowLayout. The chosen labels appear as TextViews in a second FlowLayout, followed
 * by an EditText for typing new ones. A tag is added by checking a candidate, pressing Enter,
 * tapping that layout or picking a keyword-search result from the RecyclerView. tagViews and
 * tagViewStates are parallel lists that every add and remove updates together, and the second list
 * marks a tag armed for deletion, which shows a trailing ×. On confirm, chosen names are matched
 * against the candidates, the rest are resolved by a POST request, and the merged list is set as
 * the activity result.
 */
package com.valneria.vkan.ui.acitivty.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.business.okhttp.HttpCallBack;
import com.valneria.vkan.comm.constant.Constants;
import com.valneria.vkan.comm.constant.Method;
import com.valneria.vkan.comm.constant.RelConstants;
import com.valneria.vkan.comm.uitl.CheckHelper;
import com.valneria.vkan.comm.uitl.DensityUtils;
import com.valneria.vkan.comm.uitl.ListUtils;
import com.valneria.vkan.comm.uitl.StringUtils;
import com.valneria.vkan.comm.uitl.ToastSingle;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.base.LabelDomain;
import com.valneria.vkan.model.GetLabelResEntity;
import com.valneria.vkan.model.LabelResEntity;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.support.flowlayout.TagView;
import com.valneria.vkan.ui.acitivty.article.ArticleAdapter.LabelAdapter;
import com.valneria.vkan.ui.view.DividerDecoration;
import com.valneria.vkan.ui.view.FlowLayout;
import com.valneria.vkan.ui.view.ProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles clicks on the back and confirm views through onClick; every other listener is an
 * anonymous class registered in initView.
 */
public class LabelActivity extends BaseSwipeBackActivity implements
        View.OnClickListener {

    /**
     * Modal progress shown while unknown label names are resolved on confirm; setContentView
     * parents it to the window's decor view.
     */
    private ProgressDialog mProcessDialog;

    private ImageView iv_back;
    private TextView tv_confirm;
    /**
     * Checkable view of every candidate label; its positions index mVals, because the adapter is
     * built from that list.
     */
    private TagFlowLayout mFlowLayout;
    /**
     * Holds the chosen tags in the order they were added, with mEditText kept as the last child.
     */
    private FlowLayout mFlowLabel;

    private RecyclerView recycler_view;
    private LabelAdapter mAdapter;

    /**
     * Wrap-content layout params with 4dp margins, shared by every tag and the edit box; getTag
     * reads this field, while the map named params inside initView only shadows it there.
     */
    private FlowLayout.LayoutParams params;
    /**
     * Chosen tag views; tagViewStates holds one flag per entry at the same index, true when that
     * tag is armed for deletion, so every add or remove must touch both lists to keep them
     * aligned.
     */
    private List<TextView> tagViews = new ArrayList<TextView>();
    private List<Boolean> tagViewStates = new ArrayList<Boolean>();
    /**
     * Labels chosen before this screen opened; confirm replaces this list and sends it back as the
     * result.
     */
    private List<LabelDomain> labelList;
    /**
     * Candidate labels from the caller; confirm also uses them to map chosen names back to their
     * LabelDomain objects.
     */
    private List<LabelDomain> reqLabelList;

    private EditText mEditText;

    /**
     * Names of the initial tags; initView reads this list only while building them.
     */
    private List<String> mChooseVals = new ArrayList<String>();
    /**
     * Candidate names in adapter order, so a TagFlowLayout position is an index into this list.
     */
    private List<String> mVals = new ArrayList<String>();
    private TagAdapter<String> mTagAdapter;
    /**
     * Adapter positions shown as checked when the candidate list first appears.
     */
    private Set<Integer> optArray = new HashSet<Integer>();

    /**
     * Latest search results; item clicks read this list by adapter position.
     */
    private List<LabelDomain> labelBeanList = new ArrayList<LabelDomain>();

    @Override
    protected boolean intentData() {
        // Unchecked casts that assume both extras hold lists of LabelDomain; the confirm handler
        // checks reqLabelList for null before reading it.
        reqLabelList = (List<LabelDomain>) getIntent()
                .getSerializableExtra(Constants.sArticleLabels);
        labelList = (List<LabelDomain>) getIntent()
                .getSerializableExtra(Constants.sSelectedLabels);
        return true;
    }

    @Override
    protected void loadInitData() {

    }

    @Override
    protected void setUI() {
    }

    /**
     * The requests made here deliver their results through their own HttpCallBack objects; this
     * override does nothing.
     */
    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_label);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mFlowLabel = (FlowLayout) findViewById(R.id.flowLabel);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);

        params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT);
        // 4dp converted to pixels for the current screen density.
        int margin = DensityUtils.dip2px(ctx, 4.0F);
        params.setMargins(margin, margin, margin, margin);

        this.recycler_view.setLayoutManager(new LinearLayoutManager(this));
        this.recycler_view.addItemDecoration(new DividerDecoration(ctx));
        this.mAdapter = new LabelAdapter(ctx);
        this.recycler_view.setAdapter(mAdapter);

        mProcessDialog = new ProgressDialog(ctx);
        mProcessDialog.setParent(getWindow().getDecorView());
    }

    @Override
    protected void initView() {
        // With a prior selection, the initial tags come from labelList and checked candidates are
        // found by name; without one, the is_select flag on each candidate decides both.
        if (!ListUtils.isEmpty(labelList)) {
            for (int i = 0; i < labelList.size(); i++) {
                LabelDomain mLabel = labelList.get(i);
                if (CheckHelper.isNull(mLabel)) {
                    continue;
                }

                String labelName = mLabel.name;
                if (StringUtils.isEmpty(labelName)) {
                    continue;
                }

                mChooseVals.add(labelName);
            }

            if (!ListUtils.isEmpty(reqLabelList)) {
                for (int j = 0; j < reqLabelList.size(); j++) {
                    LabelDomain mLabel = reqLabelList.get(j);
                    if (CheckHelper.isNull(mLabel)) {
                        continue;
                    }

                    String labelName = mLabel.name;
                    if (StringUtils.isEmpty(labelName)) {
                        continue;
                    }

                    mVals.add(labelName);
                }
            }

            // Marks every position in mVals whose name equals a chosen name. Example: mVals [a, b,
            // c] and chosen [c, a] give optArray {0, 2}.
            for (int x = 0; x < mVals.size(); x++) {
                String mValLabel = mVals.get(x);

                for (int y = 0; y < mChooseVals.size(); y++) {
                    String labelName = mChooseVals.get(y);

                    if (mValLabel.equals(labelName)) {
                        optArray.add(x);
                    }
                }
            }
        } else {
            if (!ListUtils.isEmpty(reqLabelList)) {
                for (int i = 0; i < reqLabelList.size(); i++) {
                    LabelDomain mLabel = reqLabelList.get(i);
                    if (CheckHelper.isNull(mLabel)) {
                        continue;
                    }

                    String labelName = mLabel.name;
                    if (StringUtils.isEmpty(labelName)) {
                        continue;
                    }

                    mVals.add(labelName);

                    // An is_select value of 1 both checks the candidate and makes it an initial
                    // tag.
                    if (mLabel.is_select == 1) {
                        mChooseVals.add(labelName);
                        optArray.add(i);
                    }
                }
            }
        }

        // The adapter receives an array copied from mVals. Each tag is inflated from
        // simple_flow_text without being attached, which leaves TagFlowLayout to add it.
        mFlowLayout
                .setAdapter(mTagAdapter = new TagAdapter<String>(mVals
                        .toArray(new String[mVals.size()])) {

                    @Override
                    public View getView(com.valneria.vkan.support.flowlayout.FlowLayout parent, int position,
                                        String label) {
                        TextView mText = (TextView) LayoutInflater.from(
                                LabelActivity.this).inflate(
                                R.layout.simple_flow_text, mFlowLayout, false);
                        mText.setText(label);
                        return mText;
                    }

                });

        // Runs after setAdapter so that mTagAdapter exists; skipped when nothing was preselected.
        if (!optArray.isEmpty()) {
            mTagAdapter.setSelectedList(optArray);
        }

        if (!ListUtils.isEmpty(mChooseVals)) {
            for (int x = 0; x < mChooseVals.size(); x++) {
                String labelStr = mChooseVals.get(x);
                if (StringUtils.isEmpty(labelStr)) {
                    continue;
                }

                // Initial tags start unarmed and are added before the edit box, which is appended
                // afterwards and so sits last.
                final TextView mText = getTag(labelStr);
                tagViews.add(mText);
                tagViewStates.add(false);
                mText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        labelOnClick(mText);
                    }
                });

                mFlowLabel.addView(mText);
            }
        }

        mEditText = new EditText(ctx);
        mEditText.setHint("添加标签");
        mEditText.setTextSize(13);
        mEditText.setBackgroundResource(R.drawable.tag_edit);
        // Typed labels are capped at 16 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        mEditText.setFilters(filters);
        mEditText.setHintTextColor(Color.parseColor("#b4b4b4"));
        mEditText.setTextColor(Color.parseColor("#000000"));
        mEditText.setLayoutParams(params);
        mFlowLabel.addView(mEditText);

        mFlowLayout.setOnCheckedListener(new TagFlowLayout.OnCheckedListener() {

            @Override
            public void onChecked(TagView tagView, int position,
                                  boolean isChecked) {
                // position indexes mVals, the list the adapter was built from.
                String labelStr = mVals.get(position);

                // A candidate already shown as a tag is not added a second time.
                if (isChecked) {
                    for (TextView tag : tagViews) {
                        String tempStr = tag.getText().toString();
                        if (tempStr.equals(labelStr)) {
                            return;
                        }
                    }

                    // Adds a tag only while fewer than five exist. bringToFront moves the edit box
                    // back to the end of mFlowLabel's children after the new tag is appended.
                    if (tagViews.size() < 5) {
                        final TextView mTextView = getTag(labelStr);
                        tagViews.add(mTextView);
                        tagViewStates.add(false);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                labelOnClick(mTextView);
                            }
                        });

                        mFlowLabel.addView(mTextView);
                        mEditText.bringToFront();
                        mEditText.setText("");
                        mEditText.requestFocus();
                    } else {
                        // Example: with five tags present, checking a sixth candidate shows the
                        // limit toast and leaves the tag layout at five.
                        ToastSingle.showToast(ctx, "标签最多只能设置5个哦~");

                        // 超过标签阈值数量，点击取消
                        mFlowLayout.doSelect(tagView, position);
                        return;
                    }
                } else {
                    // Unchecking removes the tag whose text equals the candidate name, both from
                    // the layout and from the two parallel lists.
                    for (int i = 0; i < tagViews.size(); i++) {
                        TextView mText = tagViews.get(i);
                        if (labelStr.equals(mText.getText().toString())) {
                            mFlowLabel.removeView(mText);
                            tagViews.remove(i);
                            tagViewStates.remove(i);
                        }
                    }
                }
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so each press acts once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Enter commits the typed text as a tag; returning true consumes the key
                        // so the EditText does not handle it further.
                        case KeyEvent.KEYCODE_ENTER:
                            String editTextContent = mEditText.getText()
                                    .toString();
                            if (StringUtils.isEmpty(editTextContent)) {
                                return true;
                            }

                            // A duplicate only clears the box and keeps focus there.
                            for (TextView tag : tagViews) {
                                String tempStr = tag.getText().toString();
                                if (tempStr.equals(editTextContent)) {
                                    mEditText.setText("");
                                    mEditText.requestFocus();
                                    return true;
                                }
                            }

                            if (tagViews.size() < 5) {
                                final TextView mTextView = getTag(mEditText
                                        .getText().toString());
                                tagViews.add(mTextView);
                                tagViewStates.add(false);
                                mTextView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        labelOnClick(mTextView);
                                    }
                                });

                                mFlowLabel.addView(mTextView);
                                mEditText.bringToFront();
                                mEditText.setText("");
                                mEditText.requestFocus();
                            } else {
                                ToastSingle.showToast(ctx, "标签最多只能设置5个哦~");
                            }

                            // The search list is hidden after each Enter, whether or not a tag was
                            // added.
                            if (recycler_view.getVisibility() == View.VISIBLE) {
                                recycler_view.setVisibility(View.GONE);
                            }

                            return true;
                        // Delete works in two steps on the last tag. Example: with tags [a, b] and
                        // an empty box, the first press turns b into b× with the selected style
                        // and sets its flag; the next press removes b, strips the × and unchecks
                        // the matching candidate.
                        case KeyEvent.KEYCODE_DEL:
                            int lastIndex = tagViews.size() - 1;
                            // With no tags, returning false passes the key on to the EditText as
                            // usual.
                            if (lastIndex < 0) {
                                return false;
                            }
                            TextView prevTag = tagViews.get(lastIndex);

                            if (tagViewStates.get(lastIndex)) {
                                tagViews.remove(prevTag);
                                tagViewStates.remove(lastIndex);
                                mFlowLabel.removeView(prevTag);
                                String text = prevTag.getText().toString()
                                        .replace("×", "");

                                removeSelectedTagView(text);
                            } else {
                                // A tag is armed only when the box is empty, so otherwise delete
                                // keeps erasing typed characters.
                                if (mEditText.getText().toString().equals("")) {
                                    prevTag.setText(prevTag.getText() + "×");
                                    prevTag.setBackgroundResource(R.drawable.tag_selected);
                                    prevTag.setTextColor(Color
                                            .parseColor("#ffffff"));
                                    tagViewStates.set(lastIndex, true);
                                }
                            }
                            // break leads to return false, so the delete key is still passed on to
                            // the EditText.
                            break;
                    }
                }
                return false;
            }
        });

        // Built once and reused by every search; the map is cleared before each request so it
        // carries only the current keyword.
        final ActionDomain mSearchAction = RelConstants.getAction(
                Method.GET, RelConstants.sSearchLabel);
        final Map<String, String> params = new HashMap<String, String>();

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any text change disarms every armed tag, removing its × and restoring the normal
                // style, so a later delete press erases text instead of removing a tag.
                for (int i = 0; i < tagViewStates.size(); i++) {
                    boolean mTagState = tagViewStates.get(i);
                    if (mTagState) {
                        TextView mTextView = tagViews.get(i);

                        mTextView.setText(mTextView.getText().toString()
                                .replace("×", ""));
                        tagViewStates.set(i, false);
                        mTextView.setBackgroundResource(R.drawable.tag_normal);
                        mTextView
                                .setTextColor(Color.parseColor("#ff9190"));
                    }
                }

                // Each non-empty change sends a GET search with the whole text as the keyword; a
                // failed call is only logged.
                if (!StringUtils.isEmpty(s)) {
                    params.clear();
                    params.put("keyword", s.toString());

                    HttpService.doHttp(LabelResEntity.class, mSearchAction,
                            params, new HttpCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    LabelResEntity bean = (LabelResEntity) result;
                                    // A response whose api_status is not 1 is ignored, and the
                                    // list stays as it was.
                                    if (CheckHelper.isNull(bean)
                                            || bean.api_status != 1) {
                                        return;
                                    }

                                    List<LabelDomain> mLabelList = bean.data.label_list;

                                    if (!ListUtils.isEmpty(mLabelList)) {
                                        // Results replace labelBeanList before it goes to the
                                        // adapter, so item-click positions index the same list the
                                        // adapter was given; an empty result hides the list
                                        // instead.
                                        labelBeanList.clear();
                                        labelBeanList.addAll(mLabelList);
                                        recycler_view.setVisibility(View.VISIBLE);
                                        mAdapter.updateContent(labelBeanList);
                                    } else {
                                        recycler_view.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFail(String err) {
                                    LogHelper.e(err);
                                }
                            });

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /** 布局的点击事件 */
        mFlowLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag layout commits non-empty typed text the same way Enter does;
                // with an empty box, it disarms any armed tag instead.
                String editTextContent = mEditText.getText().toString();
                if (!StringUtils.isEmpty(editTextContent)) {
                    for (TextView tag : tagViews) {
                        String tempStr = tag.getText().toString();
                        if (tempStr.equals(editTextContent)) {
                            mEditText.setText("");
                            mEditText.requestFocus();
                            return;
                        }
                    }

                    if (tagViews.size() < 5) {
                        final TextView mTextView = getTag(mEditText.getText()
                                .toString());
                        tagViews.add(mTextView);
                        tagViewStates.add(false);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                labelOnClick(mTextView);
                            }
                        });

                        mFlowLabel.addView(mTextView);
                        mEditText.bringToFront();
                        mEditText.setText("");
                        mEditText.requestFocus();
                    } else {
                        ToastSingle.showToast(ctx, "标签最多只能设置5个哦~");
                    }

                    if (recycler_view.getVisibility() == View.VISIBLE) {
                        recycler_view.setVisibility(View.GONE);
                    }
                    return;
                }
                for (int i = 0; i < tagViewStates.size(); i++) {
                    boolean mTagState = tagViewStates.get(i);
                    if (mTagState) {
                        TextView mTextView = tagViews.get(i);

                        mTextView.setText(mTextView.getText().toString()
                                .replace("×", ""));
                        tagViewStates.set(i, false);
                        mTextView.setBackgroundResource(R.drawable.tag_normal);
                        mTextView
                                .setTextColor(Color.parseColor("#ff9190"));
                    }
                }
            }
        });

        this.mAdapter.setOnItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes labelBeanList, the list most recently given to the adapter.
                LabelDomain bean = labelBeanList.get(position);
                String chooseStr = bean.name;

                // A result already shown as a tag only clears the box; otherwise it is added if
                // fewer than five tags exist.
                boolean isDuplicate = false;
                for (TextView tag : tagViews) {
                    String tempStr = tag.getText().toString();
                    if (tempStr.equals(chooseStr)) {
                        isDuplicate = true;
                        break;
                    }
                }

                if (isDuplicate) {
                    mEditText.setText("");
                    mEditText.requestFocus();
                } else if (tagViews.size() < 5) {
                    final TextView mTextView = getTag(chooseStr);
                    tagViews.add(mTextView);
                    tagViewStates.add(false);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            labelOnClick(mTextView);
                        }
                    });

                    mFlowLabel.addView(mTextView);
                    mEditText.bringToFront();
                    mEditText.setText("");
                    mEditText.requestFocus();
                } else {
                    ToastSingle.showToast(ctx, "标签最多只能设置5个哦~");
                }

                // 选中标签完成之后 隐藏
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        tv_confirm.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Tapping an unarmed tag first clears the × from every other armed tag, then arms this one;
     * tapping an armed tag removes it and unchecks its candidate. Example: with tags [a, b×], a
     * tap on a gives [a×, b], and a second tap on a removes a.
     */
    private void labelOnClick(TextView mTextView) {
        // indexOf finds this exact view, so curIndex is its slot in both parallel lists.
        int curIndex = tagViews.indexOf(mTextView);
        boolean mTagState = tagViewStates.get(curIndex);
        if (!mTagState) {
            for (int i = 0; i < tagViewStates.size(); i++) {
                boolean mLast = tagViewStates.get(i);
                if (mLast) {
                    TextView textView = tagViews.get(i);
                    textView.setText(textView.getText().toString()
                            .replace("×", ""));
                    tagViewStates.set(i, false);
                    textView.setBackgroundResource(R.drawable.tag_normal);
                    textView.setTextColor(Color.parseColor("#ff9190"));
                }
            }
            mTextView.setText(mTextView.getText() + "×");
            mTextView.setBackgroundResource(R.drawable.tag_selected);
            mTextView.setTextColor(Color.parseColor("#ffffff"));
            tagViewStates.set(curIndex, true);
        } else {
            mFlowLabel.removeView(mTextView);
            tagViews.remove(curIndex);
            tagViewStates.remove(curIndex);
            String text = mTextView.getText().toString().replace("×", "");
            removeSelectedTagView(text);
        }
    }

    /**
     * Finds the candidate whose name equals text and unchecks it through the adapter. Names typed
     * by hand have no candidate, so for them nothing changes. The loop breaks right after removing
     * from the set it is iterating over, so the iterator is never advanced again.
     */
    private void removeSelectedTagView(String text) {
        Set<Integer> mSelectedView = mFlowLayout.getSelectedList();

        for (Iterator<Integer> it = mSelectedView.iterator(); it.hasNext(); ) {
            int opt = it.next();
            if (text.equals(mVals.get(opt))) {
                mSelectedView.remove(opt);
                mTagAdapter.setSelectedList(mSelectedView);
                break;
            }
        }
    }

    /**
     * 生成一个TextView
     */
    public TextView getTag(String tag) {
        TextView mTextView = new TextView(ctx);
        mTextView.setTextSize(13);
        mTextView.setBackgroundResource(R.drawable.tag_normal);
        mTextView.setTextColor(Color.parseColor("#ff9190"));
        mTextView.setText(tag);
        mTextView.setLayoutParams(params);
        return mTextView;
    }

    /**
     * Back closes without setting a result; confirm builds the result from the current tags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // With no tags, confirm just finishes without setting a result.
                if (!ListUtils.isEmpty(tagViews)) {
                    // labelList is replaced, so the result holds only the current tags and none of
                    // the earlier selection.
                    labelList = new ArrayList<LabelDomain>();

                    List<String> obtainLabels = new ArrayList<String>();
                    for (int i = 0; i < tagViews.size(); i++) {
                        TextView mTextView = tagViews.get(i);
                        // The × is stripped so that an armed tag still matches its label name.
                        String text = mTextView.getText().toString()
                                .replace("×", "");

                        if (!StringUtils.isEmpty(text)) {
                            boolean isExist = false;
                            // Each name found among the candidates contributes that LabelDomain;
                            // any other name goes to obtainLabels. Example: tags [java, cats] with
                            // only java among the candidates give labelList [java] and
                            // obtainLabels [cats].
                            for (int y = 0; reqLabelList != null && y < reqLabelList.size(); y++) {
                                LabelDomain mLabel = reqLabelList.get(y);
                                if (CheckHelper.isNull(mLabel)) {
                                    continue;
                                }

                                String labelName = mLabel.name;
                                if (text.equals(labelName)) {
                                    isExist = true;
                                    labelList.add(mLabel);
                                    break;
                                }
                            }

                            if (!isExist) {
                                obtainLabels.add(text);
                            }
                        }
                    }

                    // When every name is already known, the result is returned at once with no
                    // request.
                    if (ListUtils.isEmpty(obtainLabels)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constants.sSelectedLabels,
                                (Serializable) labelList);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // The dialog stays up until the request succeeds or fails.
                        this.mProcessDialog.show();

                        ActionDomain mAction = RelConstants.getAction(
                                Method.POST, RelConstants.sGetLabelByName);
                        Map<String, String> params = new HashMap<String, String>();
                        // All unknown names go in a single labels parameter, joined by
                        // ListUtils.join.
                        params.put("labels", ListUtils.join(obtainLabels));
                        HttpService.doHttp(GetLabelResEntity.class, mAction,
                                params, new HttpCallBack() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        GetLabelResEntity mLabelRes = (GetLabelResEntity) result;

                                        if (!CheckHelper.isNull(mLabelRes.data)) {
                                            List<LabelDomain> labelDomains = mLabelRes.data.label_list;
                                            if (!ListUtils.isEmpty(labelDomains)) {
                                                // Returned labels are appended after the known ones,
                                                // so in the result the matched candidates come
                                                // first.
                                                labelList.addAll(labelDomains);
                                            }
                                        }

                                        Intent intent = new Intent();

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable(
                                                Constants.sSelectedLabels,
                                                (Serializable) labelList);
                                        intent.putExtras(bundle);

                                        setResult(RESULT_OK, intent);
                                        finish();

                                        mProcessDialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(String err) {
                                        // On failure the activity stays open with its tags, so
                                        // confirm can be tried again.
                                        ToastSingle.showToast(ctx, err);

                                        mProcessDialog.dismiss();
                                    }
                                });
                    }
                } else {
                    finish();
                }
                break;
        }

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Turns on the base class's pending transition, using the mode returned below.
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode() {
        // RIGHT is the TransitionMode this screen passes to BaseFragmentActivity.
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
