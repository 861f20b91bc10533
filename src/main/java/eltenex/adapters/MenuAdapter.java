/*
 * Supplies the rows of a menu list from two parallel arrays in AdFlags, with one title and one
 * icon per position.
 */
package eltenex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.meldario.eltenex.R;
import util.AdFlags;

public class MenuAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
			 
	    // Construtor
	    public MenuAdapter(Context context) {
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	        // The count comes from the icon array, so menuTitles must hold at least as many
	        // entries, or getView will index past its end.
	        return AdFlags.menuIcons.length;
	    }

	    @Override
	    public Object getItem(int position) {
	        // The position itself serves as both the item and its id, so callers identify entries
	        // by index.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View vi = inflater.inflate(R.layout.adapter_item_menu, null);
	 
	        TextView text = vi.findViewById(R.id.txtTitulo);
	 
	        text.setText(AdFlags.menuTitles[position]);
	 
	        ImageView image = vi.findViewById(R.id.viewImg);
	 
	        image.setImageResource(AdFlags.menuIcons[position]);
	 
	        return vi;
	    }
	}
