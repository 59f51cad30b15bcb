/*
 * Lets the user pick photos from the media store using two fragments in one container: an album
 * list and, above it on the back stack, a grid of one album's photos. The activity holds the state
 * they share: stage, the title, the bottom bar, and selectedPhotos, which grid taps add to and
 * remove from directly. showAlbum raises the stage and pushes a grid. The stage, the selection and
 * the title are saved when the activity is recreated, so the screen comes back where it was.
 */
package com.valneria.vkan.ui.acitivty.base.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valneria.vkan.R;
import com.valneria.vkan.domain.photo.AlbumInfo;
import com.valneria.vkan.domain.photo.PhotoInfo;
import com.valneria.vkan.ui.acitivty.base.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks photos from the device's albums: stage 0 lists the albums, stage 1 shows one album's photos
 * as a grid where taps select or unselect. The bottom bar previews the selection or returns it to
 * the caller under "photos". The back (iv_back), preview (tv_preview) and confirm (tv_confirm)
 * buttons are handled by AlbumBackClickListener, PreviewClickListener and ConfirmClickListener.
 */
public class SelectPhotoActivity extends BaseFragmentActivity {

    /** 0: album list, 1: photos of one album */
    int stage = 0;
    /**
     * All grids opened in this activity write to this one list, so photos picked in several albums
     * add up to a single selection.
     */
    final ArrayList<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
    TextView titleView;
    View bottomBar;
    FragmentManager fragmentManager;
    /**
     * Kept so that showAlbum can hide the list under the grid. After recreation it is found again
     * by its "album" tag rather than built anew.
     */
    Fragment albumFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_photo);
        titleView = (TextView) findViewById(R.id.tv_title);
        bottomBar = findViewById(R.id.ll_bottom);
        // This is the stage 0 title. A grid replaces it with the album name.
        titleView.setText("请选择相册");
        findViewById(R.id.iv_back).setOnClickListener(new AlbumBackClickListener(this));
        findViewById(R.id.tv_preview).setOnClickListener(new PreviewClickListener(this));
        findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmClickListener(this));
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments and the back
        // stack, so only this activity's own fields are refilled. Adding the album fragment here
        // again would stack a second one.
        if (savedInstanceState != null) {
            albumFragment = fragmentManager.findFragmentByTag("album");
            stage = savedInstanceState.getInt("stage");
            // The saved list is copied into the final field, because that field cannot be
            // reassigned.
            selectedPhotos.addAll((ArrayList<PhotoInfo>) savedInstanceState.getSerializable("selectedPhotos"));
            // At stage 0 the default title stands and the bottom bar keeps its layout visibility.
            // Only a grid stage needs the saved album name and a visible bar.
            if (stage > 0) {
                titleView.setText(savedInstanceState.getCharSequence("title"));
                bottomBar.setVisibility(View.VISIBLE);
            }
        } else {
            albumFragment = new AlbumFragment();
            // The album list is back stack entry 0, so going back pops only the photo grid above it.
            fragmentManager.beginTransaction().add(R.id.fl_container, albumFragment, "album").addToBackStack(null).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stage", stage);
        outState.putSerializable("selectedPhotos", selectedPhotos);
        // The title is saved because at stage 1 it holds the album name, and the activity keeps
        // that name nowhere else.
        outState.putCharSequence("title", titleView.getText());
    }

    /**
     * Opens one album's photo grid (stage 1).
     */
    void showAlbum(AlbumInfo album) {
        // Goes from 0 to 1 here. onSaveInstanceState keeps the new value, so a restored activity
        // knows that a grid is showing.
        stage++;
        titleView.setText(album.name_album);
        bottomBar.setVisibility(View.VISIBLE);
        PhotoGridFragment grid = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("album", album);
        grid.setArguments(args);
        // Hiding the list instead of replacing it keeps its view alive under the grid.
        // addToBackStack lets popping this entry show the list again.
        fragmentManager.beginTransaction().hide(albumFragment).add(R.id.fl_container, grid).addToBackStack(null).commit();
    }

    /**
     * The device's photos grouped by folder, newest first, read from the media store.
     */
    static List<AlbumInfo> readAlbums(android.content.Context ctx) {
        // LinkedHashMap keeps albums in the order their first photo appears. The rows come newest
        // first, so the album holding the newest photo is listed first.
        Map<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
        // Only the ID, the file path and the folder display name are fetched, in that order, which
        // is why the cursor is read at columns 0, 1 and 2.
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoInfo photo = new PhotoInfo();
                photo.image_id = cursor.getInt(0);
                photo.path_absolute = cursor.getString(1);
                // This is the folder that holds the file. A missing path gives null instead of a
                // File built from null.
                photo.path_file = photo.path_absolute == null ? null : new File(photo.path_absolute).getParent();
                String name = cursor.getString(2);
                // Photos are grouped by the folder display name alone, so folders that share a
                // name end up in one album.
                AlbumInfo album = albums.get(name);
                if (album == null) {
                    album = new AlbumInfo();
                    album.name_album = name;
                    // The album's cover fields come from its first photo, which is also its
                    // newest.
                    album.image_id = photo.image_id;
                    album.path_absolute = photo.path_absolute;
                    album.path_file = photo.path_file;
                    album.list = new ArrayList<PhotoInfo>();
                    albums.put(name, album);
                }
                album.list.add(photo);
            }
            // If the query returned null, the loop is skipped and an empty list is returned.
            cursor.close();
        }
        return new ArrayList<AlbumInfo>(albums.values());
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the on-screen back button, passing no view.
        new AlbumBackClickListener(this).onClick(null);
    }

    @Override
    public void handleHttpResult(int errCode, int what, Object data) {
    }

    /**
     * Stage 0: one row per album, "name (count)"; a tap opens its grid.
     */
    public static class AlbumFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final SelectPhotoActivity activity = (SelectPhotoActivity) getActivity();
            // The media store is read on the main thread each time this fragment builds its view.
            final List<AlbumInfo> albums = readAlbums(activity);
            List<String> names = new ArrayList<String>();
            for (AlbumInfo album : albums) {
                // For example, an album named Camera with 12 photos shows as "Camera (12)".
                names.add(album.name_album + " (" + album.list.size() + ")");
            }
            ListView listView = new ListView(activity);
            listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The names were built in the same order as albums, so a row's position
                    // indexes its album directly.
                    activity.showAlbum(albums.get(position));
                }
            });
            return listView;
        }
    }

    /**
     * Stage 1: the album's photos; a tap adds the photo to the selection or takes it out.
     */
    public static class PhotoGridFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final SelectPhotoActivity activity = (SelectPhotoActivity) getActivity();
            // The album arrives through the fragment arguments, so a recreated grid still finds
            // its photos.
            final List<PhotoInfo> photos = ((AlbumInfo) getArguments().getSerializable("album")).list;
            GridView gridView = new GridView(activity);
            gridView.setNumColumns(3);
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return photos.size();
                }

                @Override
                public Object getItem(int position) {
                    return photos.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled cell is reused as it is, and all of its settings are applied
                    // again below.
                    ImageView imageView = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                    // Each cell is a third of the grid's width, e.g. 360 px tall in a 1080 px
                    // grid. Before the grid is measured its width is 0, and the cell falls back to
                    // wrap_content.
                    int size = parent.getWidth() / 3;
                    imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size > 0 ? size : GridView.LayoutParams.WRAP_CONTENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    PhotoInfo photo = photos.get(position);
                    // Selected photos are drawn at half opacity, and this is the only mark of
                    // selection.
                    imageView.setAlpha(photo.choose ? 0.5f : 1f);
                    Glide.with(activity).load(new File(photo.path_absolute)).into(imageView);
                    return imageView;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PhotoInfo photo = photos.get(position);
                    // The choose flag on the photo decides both whether it joins or leaves
                    // selectedPhotos and how getView dims it later.
                    photo.choose = !photo.choose;
                    if (photo.choose) {
                        activity.selectedPhotos.add(photo);
                    } else {
                        activity.selectedPhotos.remove(photo);
                    }
                    // Only the tapped view is updated and the adapter is not told. getView sets
                    // the same opacity when the cell is bound again.
                    view.setAlpha(photo.choose ? 0.5f : 1f);
                }
            });
            return gridView;
        }
    }
}
