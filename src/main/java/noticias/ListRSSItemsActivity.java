package noticias;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

import br.com.meldario.eltenex.R;

import remote.RemoteDataSource;

import util.AdFlags;
import util.AppUtils;
import util.BannerAds;

/**
 * The items of the league's news feed, title and date; a tap opens the item's link.
 */
public class ListRSSItemsActivity extends ListActivity {

	private List<Map<String, String>> items;

	@Override
	public void finish() {
		AdFlags.interstitialEnabled = true;
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticias);

		BannerAds.load(findViewById(R.id.bannerTop), findViewById(R.id.bannerBottom), R.string.id_editor_noticias);

		// The feed is read away from the UI thread; the list or the no-connection dialog shows
		// on it.
		new Thread(new Runnable() {
			public void run() {
				List<Map<String, String>> news = null;
				try {
					news = RemoteDataSource.getInstance(ListRSSItemsActivity.this).fetchNews();
				} catch (Exception e) {
					// news stays null: the no-connection dialog shows
				}
				final List<Map<String, String>> result = news;
				runOnUiThread(new Runnable() {
					public void run() {
						if (isFinishing())
							return;
						if (result == null) {
							AppUtils.showDialog(R.layout.dialog_sem_conexao_noticias, ListRSSItemsActivity.this);
							return;
						}
						items = result;
						setListAdapter(new SimpleAdapter(ListRSSItemsActivity.this, items,
								android.R.layout.simple_list_item_2, new String[] { "title", "pubDate" },
								new int[] { android.R.id.text1, android.R.id.text2 }));
					}
				});
			}
		}).start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).get("link"))));
	}
}
