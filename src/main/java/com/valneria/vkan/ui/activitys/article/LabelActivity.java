/*
 * Lets the user pick up to five labels for an article and returns them to the caller as
 * LabelDomain objects. Candidate names from the intent fill a checkable TagFlowLayout. Picked
 * labels live as chip TextViews in a separate FlowLayout that ends in an EditText. Checking a
 * candidate, pressing Enter, tapping the chip area, tapping a search suggestion or confirming all
 * add chips under the same duplicate and five-chip checks. Typing queries a label search service
 * whose hits fill a RecyclerView, and confirming resolves unknown names through a POST request
 * before setting the result.
 */
package com.valneria.vkan.ui.activitys.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.base.BaseFragmentActivity;
import com.valneria.vkan.base.BaseSwipeBackActivity;
import com.valneria.vkan.business.html.HttpCallBack;
import com.valneria.vkan.business.html.HttpService;
import com.valneria.vkan.business.log.LogHelper;
import com.valneria.vkan.common.uitls.CommonUtils;
import com.valneria.vkan.common.uitls.DensityUtils;
import com.valneria.vkan.common.uitls.ListUtils;
import com.valneria.vkan.common.uitls.StringUtils;
import com.valneria.vkan.common.uitls.ToastSingle;
import com.valneria.vkan.common.uitls.ZhuGeUtils;
import com.valneria.vkan.config.Method;
import com.valneria.vkan.config.RelConfig;
import com.valneria.vkan.domain.ActionDomain;
import com.valneria.vkan.domain.find.GetLabelResEntity;
import com.valneria.vkan.domain.find.LabelResEntity;
import com.valneria.vkan.domain.vkan.LabelDomain;
import com.valneria.vkan.support.flowlayout.TagAdapter;
import com.valneria.vkan.support.flowlayout.TagFlowLayout;
import com.valneria.vkan.support.flowlayout.TagView;
import com.valneria.vkan.ui.activitys.article.ArticleAdapter.LabelAdapter;
import com.valneria.vkan.ui.view.DividerDecoration;
import com.valneria.vkan.ui.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements OnClickListener itself only for the back image and the confirm text; every other
 * listener is an anonymous class set up in initView.
 */
public class LabelActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private ImageView iv_back;
    /**
     * Holds the picked-label chips followed by mEditText; the edit text is kept last by calling
     * bringToFront after each chip is added.
     */
    private FlowLayout mFlowLabel;
    private EditText mEditText;
    /**
     * Wrap-content layout params with 4dp margins on every side; this one instance is passed to
     * every chip from getTag and to mEditText.
     */
    private FlowLayout.LayoutParams params;
    /**
     * Chip views in display order, parallel to tagViewStates, so every add and remove touches both
     * lists at the same index; its size is what the five-chip limit is checked against.
     */
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * True when the chip at the same index is marked for removal, which also means its text
     * carries a trailing " ×" and the selected background.
     */
    private List<Boolean> tagViewStates = new ArrayList<>();
    private RecyclerView recycler_view;
    private LabelAdapter mAdapter;
    private TextView tv_confirm;
    /**
     * Candidate labels passed in as "article_labels"; their names fill the TagFlowLayout, and on
     * confirm a chip whose text equals one of these names reuses that LabelDomain instead of being
     * sent to the server.
     */
    private List<LabelDomain> reqLabelList;
    /**
     * Labels already chosen, passed in as "label_list"; when non-empty they decide the starting
     * chips, and on confirm this field is replaced by a new list that becomes the result.
     */
    private List<LabelDomain> labelList;
    private FrameLayout rootView;

    private TagFlowLayout mFlowLayout;
    /**
     * Names that start out as chips, filled once in initView.
     */
    private List<String> mChooseVals = new ArrayList<>();
    /**
     * Candidate names in TagFlowLayout order; positions reported by the flow layout and stored in
     * its selected set index into this list.
     */
    private List<String> mVals = new ArrayList<>();
    private TagAdapter<String> mTagAdapter;
    /**
     * Candidate positions to show as checked when the tag adapter is first set.
     */
    private Set<Integer> optArray = new HashSet<>();
    /**
     * Latest non-empty search result; suggestion clicks read their LabelDomain from here by
     * adapter position, so it must match what mAdapter was last given.
     */
    private List<LabelDomain> labelBeanList = new ArrayList<>();

    @Override
    protected boolean intentData() {
        // Both extras are unchecked casts and either may be null; initView and the confirm handler
        // guard them with ListUtils.isEmpty.
        reqLabelList = (List<LabelDomain>) getIntent().getSerializableExtra("article_labels");
        labelList = (List<LabelDomain>) getIntent().getSerializableExtra("label_list");
        return true;
    }

    @Override
    protected void setContentView(Bundle savedInstanceState) {
        // Only binds views, builds the shared layout params and sets up the suggestion list;
        // initView uses params for the chips and the edit text, so this must run first.
        setContentView(R.layout.activity_label);
        rootView = (FrameLayout) findViewById(R.id.rootView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mFlowLabel = (FlowLayout) findViewById(R.id.flowLabel);
        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(ctx, 4);
        params.setMargins(margin, margin, margin, margin);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new DividerDecoration(ctx));
        // The suggestion adapter starts empty and is filled only by search responses in the text
        // watcher.
        mAdapter = new LabelAdapter(ctx);
        recycler_view.setAdapter(mAdapter);
    }

    @Override
    protected void initView() {
        // When previously chosen labels exist, they alone decide the chips and is_select is
        // ignored; candidates are then matched by name to find which positions to check. Example:
        // labelList names [B, X] and candidates [A, B, C] give chips B and X and check position 1
        // only, since X is not a candidate.
        if(!ListUtils.isEmpty(labelList)){
            for (int i = 0; i < labelList.size(); i++) {
                LabelDomain mLabel = labelList.get(i);
                if(mLabel!=null){
                    String labelName = mLabel.name;
                    if(!StringUtils.isEmpty(labelName)){
                        mChooseVals.add(labelName);
                    }
                }
            }
            if(!ListUtils.isEmpty(reqLabelList)){
                for (int j = 0; j < reqLabelList.size(); j++) {
                    LabelDomain mLabel = reqLabelList.get(j);
                    if(mLabel!=null){
                        String labelName = mLabel.name;
                        if(!StringUtils.isEmpty(labelName)){
                            mVals.add(labelName);
                        }
                    }
                }
            }
            // Compares every candidate with every chosen name, so a name appearing twice among the
            // candidates checks both positions.
            for (int x = 0; x< mVals.size();x++){
                String mValLabel = mVals.get(x);
                for (int y = 0; y < mChooseVals.size(); y++) {
                    String labelName = mChooseVals.get(y);
                    if(mValLabel.equals(labelName)){
                        optArray.add(x);
                    }
                }
            }
        }else{
            // Without prior labels, candidates flagged is_select == 1 become chips and are
            // checked; the position stored is the loop index i of reqLabelList.
            if(!ListUtils.isEmpty(reqLabelList)){
                for (int i = 0; i < reqLabelList.size(); i++) {
                    LabelDomain mLabel = reqLabelList.get(i);
                    if(mLabel!=null){
                        String labelName = mLabel.name;
                        if(!StringUtils.isEmpty(labelName)){
                            mVals.add(labelName);
                            if(mLabel.is_select==1){
                                mChooseVals.add(labelName);
                                optArray.add(i);
                            }
                        }
                    }
                }
            }
        }
        // The adapter gets an array copy of mVals, and getView inflates one simple_flow_text
        // TextView per candidate; mTagAdapter is kept so removeSelectedTagView can reset the
        // checked set later.
        mFlowLayout.setAdapter(mTagAdapter = new TagAdapter<String>(mVals.toArray(new String[mVals.size()])) {

            @Override
            public View getView(com.valneria.vkan.support.flowlayout.FlowLayout parent, int position, String t) {
                TextView mText = (TextView) LayoutInflater.from(LabelActivity.this).inflate(R.layout.simple_flow_text, mFlowLayout, false);
                mText.setText(t);
                return mText;
            }
        });

        // Only called when at least one candidate position was matched.
        if (!optArray.isEmpty()) {
            mTagAdapter.setSelectedList(optArray);
        }

        // Initial chips bypass the five-chip limit, so more than five prior labels all appear;
        // every later add is refused until enough chips are removed.
        if (!ListUtils.isEmpty(mChooseVals)) {
            for (int x = 0; x < mChooseVals.size(); x++) {
                final String labelStr = mChooseVals.get(x);
                if (!StringUtils.isEmpty(labelStr)) {
                    final TextView mText = getTag(labelStr);
                    tagViews.add(mText);
                    tagViewStates.add(false);
                    mText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            labelOnClick(mText);
                        }
                    });
                    mFlowLabel.addView(mText);
                }
            }
        }

        // The input box is added after all initial chips so it sits at the end of the flow; the
        // 16-character length filter bounds each typed label, and committed text becomes a chip.
        mEditText = new EditText(ctx);
        mEditText.setHint("添加标签");
        mEditText.setTextSize(13.0F);
        mEditText.setBackgroundResource(R.drawable.tag_edit);
        InputFilter[] filters = {new InputFilter.LengthFilter(16)};
        mEditText.setFilters(filters);
        mEditText.setHintTextColor(Color.parseColor("#b4b4b4"));
        mEditText.setTextColor(Color.parseColor("#000000"));
        mEditText.setLayoutParams(params);
        mFlowLabel.addView(mEditText);
        // Records the screen-open analytics event with no extra properties.
        ZhuGeUtils.setEvent(R.string.found_label_init, null);
        // Keeps the chips in step with candidates being checked or unchecked in the TagFlowLayout.
        mFlowLayout.setOnCheckedListener(new TagFlowLayout.OnCheckedListener() {
            @Override
            public void onChecked(final TagView tagView, final int position, boolean checked) {
                final String labelStr = mVals.get(position);
                if (checked) {
                    // A chip with the same text already exists, for example one typed by hand, so
                    // checking adds nothing.
                    for (TextView tag : tagViews) {
                        String tempStr = tag.getText().toString();
                        if (tempStr.equals(labelStr)) {
                            return;
                        }
                    }
                    if (tagViews.size() < 5) {
                        final TextView mTextView = getTag(labelStr);

                        tagViews.add(mTextView);
                        tagViewStates.add(false);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                labelOnClick(mTextView);
                            }
                        });
                        mFlowLabel.addView(mTextView);
                        // bringToFront moves the edit text to the end of mFlowLabel's children, so
                        // it stays after the new chip.
                        mEditText.bringToFront();
                        mEditText.setText("");
                        mEditText.requestFocus();
                    } else {
                        snackToast("标签最多只能设置5个哦~");
                        mFlowLayout.doSelect(tagView,position);
                    }
                } else {
                    // Unchecking removes the chip whose text exactly equals the candidate name,
                    // together with its state entry.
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
                // Only key-down events are handled, so each press runs once and not again on
                // key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Enter commits the typed text as a chip under the same empty, duplicate
                        // and limit checks as the other add paths, and every branch returns true
                        // to consume the key.
                        case KeyEvent.KEYCODE_ENTER:
                            String editTextContent = mEditText.getText().toString();
                            if (StringUtils.isEmpty(editTextContent)) {
                                return true;
                            }
                            for (TextView tag : tagViews) {
                                String tempStr = tag.getText().toString();
                                if (tempStr.equals(editTextContent)) {
                                    mEditText.setText("");
                                    mEditText.requestFocus();
                                    return true;
                                }
                            }
                            if (tagViews.size() < 5) {
                                final TextView mTextView = getTag(mEditText.getText().toString());
                                tagViews.add(mTextView);
                                tagViewStates.add(false);
                                mTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        labelOnClick(mTextView);
                                    }
                                });
                                mFlowLabel.addView(mTextView);
                                mEditText.bringToFront();
                                mEditText.setText("");
                                mEditText.requestFocus();
                            } else {
                                snackToast("标签最多只能设置5个哦~");
                            }
                            // Any open suggestion list is hidden once the text has been committed
                            // or refused.
                            if (recycler_view.getVisibility() == View.VISIBLE) {
                                recycler_view.setVisibility(View.GONE);
                            }
                            return true;
                        // Delete works in two presses on an empty field. With chips [A, B], the
                        // first press turns B into "B ×" and sets its state true. The second press
                        // removes it, strips "×" to "B " and unchecks candidate B through
                        // removeSelectedTagView, which trims the text. The case falls through to
                        // return false, so the edit text still processes the key.
                        case KeyEvent.KEYCODE_DEL:
                            int lastIndex = tagViews.size() - 1;
                            // No chips: the key goes to the edit text unchanged.
                            if (lastIndex < 0) {
                                return false;
                            }
                            TextView prevTag = tagViews.get(lastIndex);//最后一个标签
                            if (tagViewStates.get(lastIndex)) {
                                // The chip is removed by object, here the last element, and its
                                // state by index, which keeps the two lists aligned.
                                tagViews.remove(prevTag);
                                tagViewStates.remove(lastIndex);
                                mFlowLabel.removeView(prevTag);
                                String text = prevTag.getText().toString().replace("×", "");//真是处理的标签内容
                                removeSelectedTagView(text);
                            } else {
                                //给标签加上×做标签被选中的标志
                                if (mEditText.getText().toString().equals("")) {
                                    // Reached only with an empty field, so Delete while text is
                                    // typed just edits the text.
                                    prevTag.setText(String.format("%s ×", prevTag.getText()));
                                    prevTag.setBackgroundResource(R.drawable.tag_selected);
                                    prevTag.setTextColor(Color.parseColor("#ffffff"));
                                    tagViewStates.set(lastIndex, true);
                                }
                            }
                    }
                }
                return false;
            }
        });

        // The search action and request map are created once and captured by the watcher; the map
        // is cleared before each request so only the current keyword is sent.
        final ActionDomain mSearchAction = RelConfig.getAction(Method.GET, RelConfig.SEARCH_LABEL);
        final Map<String, String> params = new HashMap<>();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including the setText("") after a chip is added, first unmarks
                // every marked chip, so typing cancels a pending removal.
                for (int i = 0; i < tagViewStates.size(); i++) {
                    //去掉标签上的×做标签被选中的标志
                    if (tagViewStates.get(i)) {
                        TextView mTextView = tagViews.get(i);
                        mTextView.setText(mTextView.getText().toString().replace("×", ""));
                        tagViewStates.set(i, false);
                        mTextView.setBackgroundResource(R.drawable.tag_normal);
                        mTextView.setTextColor(Color.parseColor("#ff9190"));
                    }
                }
                // A request is sent on every non-empty change, one per keystroke; an empty field
                // sends nothing and leaves the suggestion list as it was.
                if (!StringUtils.isEmpty(s)) {
                    params.clear();
                    params.put("keyword", s.toString());
                    HttpService.doHttp(LabelResEntity.class, mSearchAction, params, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            LabelResEntity bean = (LabelResEntity) result;
                            // Only api_status 1 is handled; other statuses and a null result
                            // change nothing. An empty label list hides the suggestions rather
                            // than leaving the old ones visible.
                            if (bean != null && bean.api_status == 1) {
                                List<LabelDomain> mLabelList = bean.data.label_list;
                                if (!ListUtils.isEmpty(mLabelList)) {
                                    labelBeanList.clear();
                                    labelBeanList.addAll(mLabelList);
                                    recycler_view.setVisibility(View.VISIBLE);
                                    mAdapter.updateContent(labelBeanList);
                                } else {
                                    recycler_view.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFail(String err) {
                            // Failed searches are only logged, and the suggestion list stays as it
                            // was.
                            LogHelper.e(err);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the chip area commits non-empty typed text like Enter does; with an empty field
        // it only unmarks every marked chip.
        mFlowLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editTextContent = mEditText.getText().toString();
                if (StringUtils.isEmpty(editTextContent)) {
                    for (int i = 0; i < tagViewStates.size(); i++) {
                        //去掉标签上的×做标签被选中的标志
                        if (tagViewStates.get(i)) {
                            TextView textView = tagViews.get(i);
                            textView.setText(textView.getText().toString().replace("×", ""));
                            tagViewStates.set(i, false);
                            textView.setBackgroundResource(R.drawable.tag_normal);
                            textView.setTextColor(Color.parseColor("#ff9190"));
                        }
                    }
                    return;
                }
                for (TextView tag : tagViews) {
                    String tempStr = tag.getText().toString();
                    if (tempStr.equals(editTextContent)) {
                        mEditText.setText("");
                        mEditText.requestFocus();
                        return;
                    }
                }
                if (tagViews.size() < 5) {
                    final TextView mTextView = getTag(mEditText.getText().toString());
                    tagViews.add(mTextView);
                    tagViewStates.add(false);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            labelOnClick(mTextView);
                        }
                    });
                    mFlowLabel.addView(mTextView);
                    mEditText.bringToFront();
                    mEditText.setText("");
                    mEditText.requestFocus();
                } else {
                    snackToast("标签最多只能设置5个哦~");
                }
                if (recycler_view.getVisibility() == View.VISIBLE) {
                    recycler_view.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setOnItemClickListener(new LabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes labelBeanList, the list last handed to mAdapter. The scan
                // continues after a match, but only the flag matters, and a duplicate just clears
                // the field.
                LabelDomain bean = labelBeanList.get(position);
                final String chooseStr = bean.name;
                boolean isDuplicate = false;
                for (TextView tag : tagViews) {
                    if (tag.getText().toString().equals(chooseStr)) {
                        isDuplicate = true;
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
                        @Override
                        public void onClick(View v) {
                            labelOnClick(mTextView);
                        }
                    });
                    mFlowLabel.addView(mTextView);
                    mEditText.bringToFront();
                    mEditText.setText("");
                    mEditText.requestFocus();
                } else {
                    snackToast("标签最多只能设置5个哦~");
                }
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
     * A tap toggles a chip from normal to marked, and a tap on a marked chip removes it. Before
     * marking, every other marked chip is unmarked, so after a marking tap this is the only marked
     * chip.
     */
    private void labelOnClick(final TextView mTextView) {
        // The listener can only fire while the chip is shown in mFlowLabel, and every path that
        // removes a chip from the layout also drops it from tagViews, so the index is found.
        int curIndex = tagViews.indexOf(mTextView);//当前的索引位置
        if (!tagViewStates.get(curIndex)) {//未选中状态做选中处理
            for (int i = 0; i < tagViewStates.size(); i++) {
                //去掉标签上的×做标签被选中的标志
                if (tagViewStates.get(i)) {
                    TextView textView = tagViews.get(i);
                    textView.setText(textView.getText().toString().replace("×", ""));
                    tagViewStates.set(i, false);
                    textView.setBackgroundResource(R.drawable.tag_normal);
                    textView.setTextColor(Color.parseColor("#ff9190"));
                }
            }
            mTextView.setText(String.format("%s ×", mTextView.getText()));
            mTextView.setBackgroundResource(R.drawable.tag_selected);
            mTextView.setTextColor(Color.parseColor("#ffffff"));
            tagViewStates.set(curIndex, true);
        } else {//选中状态做移除操作
            mFlowLabel.removeView(mTextView);//移除该标签
            tagViews.remove(curIndex);//移除对应的标签View
            tagViewStates.remove(curIndex);//移除对应的标签状态
            // Stripping "×" from "B ×" leaves "B "; removeSelectedTagView trims it before
            // comparing.
            String text = mTextView.getText().toString().replace("×", "");//真是处理的标签内容
            removeSelectedTagView(text);
        }
    }

    /**
     * Unchecks the candidate whose name equals the trimmed chip text: its position is removed from
     * the flow layout's selected set, and the set is handed back to the adapter. A hand-typed name
     * that matches no candidate leaves the selection unchanged.
     */
    private void removeSelectedTagView(String text) {
        Set<Integer> mSelectedView = mFlowLayout.getSelectedList();
        Iterator<Integer> it = mSelectedView.iterator();
        while (it.hasNext()){
            int opt = it.next();
            if (text.trim().equals(mVals.get(opt)) ) {
                mSelectedView.remove(opt);
                mTagAdapter.setSelectedList(mSelectedView);
                // Stops right after modifying the set, so the iterator is never advanced over a
                // changed set; only the first matching position is removed.
                break;
            }
        }
    }

    /**
     * Builds an unmarked chip with the normal background, the normal text color and the shared
     * params; callers attach the click listener and add it to mFlowLabel.
     */
    public TextView getTag(String tag) {
        TextView textView = new TextView(ctx);
        textView.setTextSize(13.0F);// 设置字体的尺寸
        textView.setBackgroundResource(R.drawable.tag_normal);
        textView.setTextColor(Color.parseColor("#ff9190"));
        textView.setText(tag);
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public void handleHttpResult(int responseCode, int what, Object data) {

    }

    @Override
    protected void setUI() {

    }

    @Override
    protected void loadInitData() {

    }

    @Override
    public void onClick(View v) {
        // Back finishes without calling setResult, so the caller receives no label_list from this
        // path.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Commits text still in the field first, so a label typed without pressing Enter
                // is included if the limit allows.
                checkEditText();
                // With no chips, the result is OK with an empty intent that carries no label_list
                // extra.
                if (ListUtils.isEmpty(tagViews)) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                // labelList is rebuilt from scratch: chips whose text equals a candidate name
                // reuse that LabelDomain in chip order, and all other names are collected for the
                // server. Example: chips [A, Z] with candidates [A, B] put A's LabelDomain into
                // labelList and send Z.
                labelList = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                List<String> obtainLabels = new ArrayList<>();
                for (int i = 0; i < tagViews.size(); i++) {
                    final TextView mTextView = tagViews.get(i);
                    String text = mTextView.getText().toString().replace("×", "");
                    if (!StringUtils.isEmpty(text)) {
                        labels.add(text);
                        boolean isExist = false;
                        if (!ListUtils.isEmpty(reqLabelList)) {
                            for (int y = 0; y < reqLabelList.size(); y++) {
                                LabelDomain mLabel = reqLabelList.get(y);
                                if (mLabel != null) {
                                    String labelName = mLabel.name;
                                    if (text.equals(labelName)) {
                                        isExist = true;
                                        labelList.add(mLabel);
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isExist) {
                            obtainLabels.add(text);
                        }
                    }
                }
                // Unknown names need a server round trip: the activity finishes only in onSuccess,
                // and a failure shows the error and keeps the screen open so confirm can be tried
                // again.
                if(!ListUtils.isEmpty(obtainLabels)){
                    showDialog();
                    ActionDomain mAction = RelConfig.getAction(Method.POST, RelConfig.GET_LABEL_NAME);
                    Map<String, String> params = new HashMap<>();
                    params.put("labels", ListUtils.join(obtainLabels));
                    HttpCallBack callBack = new HttpCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            dismissDialog();
                            GetLabelResEntity mLabelRes = (GetLabelResEntity) result;
                            // Returned domains are appended after the reused candidates; if data
                            // or its list is empty, the result carries only the reused ones.
                            if (mLabelRes.data != null) {
                                List<LabelDomain> labelDomains = mLabelRes.data.label_list;
                                if (!ListUtils.isEmpty(labelDomains)) {
                                    labelList.addAll(labelDomains);
                                }
                            }
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("label_list", (Serializable) labelList);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFail(String err) {
                            dismissDialog();
                            ToastSingle.showToast(getApplicationContext(),err);
                        }
                    };
                    HttpService.doHttp(GetLabelResEntity.class, mAction, params, callBack);
                }else{
                    // The label-selection analytics event, with every chip name joined, is sent
                    // only on this path, where no server lookup is needed.
                    Map<Integer, String> map = ZhuGeUtils.getParams();
                    map.put(R.string.art_label, ListUtils.join(labels));
                    ZhuGeUtils.setEvent(R.string.found_select_label, map);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("label_list", (Serializable) labelList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
        }
    }

    /**
     * Applies the same commit rules as Enter but doesn't hide the suggestions. At the limit it
     * only shows the message, and confirm goes on with the existing chips.
     */
    private void checkEditText() {
        String editTextContent = mEditText.getText().toString();
        if (StringUtils.isEmpty(editTextContent)) {
            return;
        }
        for (TextView tag : tagViews) {
            String tempStr = tag.getText().toString();
            if (tempStr.equals(editTextContent)) {
                mEditText.setText("");
                mEditText.requestFocus();
                return;
            }
        }
        if (tagViews.size() < 5) {
            final TextView mTextView = getTag(mEditText.getText().toString());
            tagViews.add(mTextView);
            tagViewStates.add(false);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelOnClick(mTextView);
                }
            });
            mFlowLabel.addView(mTextView);
            mEditText.bringToFront();
            mEditText.setText("");
            mEditText.requestFocus();
        } else {
            snackToast("标签最多只能设置5个哦~");
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseFragmentActivity.TransitionMode getOverridePendingTransitionMode(){
        return BaseFragmentActivity.TransitionMode.RIGHT;
    }

    /**
     * Empty messages are dropped; otherwise a short Snackbar is shown on rootView.
     */
    private void snackToast(String msg) {
        if (!CommonUtils.isEmpty(msg)) {
            Snackbar.make(rootView, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
