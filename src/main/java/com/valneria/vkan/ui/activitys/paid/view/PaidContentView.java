/*
 * Declares what a paid-content screen exposes to the code driving it: it takes the segment list
 * together with the current video id, and it hands back its content container, either a full or a
 * simple content entity, a time string, an index, and whether the simple form is in use.
 */
package com.valneria.vkan.ui.activitys.paid.view;

import android.widget.RelativeLayout;

import com.valneria.vkan.base.view.BaseView;
import com.valneria.vkan.domain.magazine.AlbumSegmentEntity;
import com.valneria.vkan.domain.magazine.Content;
import com.valneria.vkan.domain.magazine.SimAlbumResEntity;

import java.util.ArrayList;

public interface PaidContentView extends BaseView {

    void setAdapter(ArrayList<AlbumSegmentEntity.AlbumContentDetail> list, int nVideoId);

    RelativeLayout getFlContent();

    Content getContent();

    SimAlbumResEntity.Content getSimpleContent();

    String getTime();

    int getIndex();

    boolean isSimple();
}
