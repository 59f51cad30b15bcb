package com.valneria.vkan.android.app;

import android.app.Application;
import android.media.MediaPlayer;

import com.valneria.vkan.db.Entity.ReadList;
import com.valneria.vkan.db.OrmModelFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application of the older versions. It keeps the app-wide context, the ids of the articles
 * already read (loaded from the ReadList table, so titles can be greyed) and one shared
 * MediaPlayer for audio articles.
 */
public class App extends Application {

	/**
	 * The older screens' app-wide context. This Application is not the one the manifest names
	 * (com.valneria.vkan.App is), so it starts as that running Application, wrapped.
	 */
	public static App _context = running();

	private static App running() {
		if (com.valneria.vkan.App.context == null) {
			return null;
		}
		App app = new App();
		app.attachBaseContext(com.valneria.vkan.App.context);
		_context = app; // the database helper reads _context
		app.loadReadList();
		return app;
	}

	/** Ids of articles the user has opened. */
	public List<String> readlist = new ArrayList<String>();

	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate() {
		super.onCreate();
		_context = this;
		loadReadList();
	}

	private void loadReadList() {
		try {
			List<ReadList> rows = OrmModelFactory.getModelDao(ReadList.class).queryAll();
			if (rows != null) {
				for (ReadList row : rows) {
					if (row.getArticle_id() != null && !readlist.contains(row.getArticle_id())) {
						readlist.add(row.getArticle_id());
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Records articleId as read in the ReadList table. */
	public void saveReadArticleList(String articleId) throws SQLException {
		ReadList row = new ReadList();
		row.setArticle_id(articleId);
		OrmModelFactory.getModelDao(ReadList.class).save(row);
	}

	/** The one MediaPlayer shared by every screen, made on first use. */
	public synchronized MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}
}
