/*
 * Lets the user drill down through nested areas, starting from the areas whose parent id is 0.
 * Each tap appends the area's name to the address text, records its id and loads that area's
 * children into the same list. When a tapped area has no children, the collected address and up to
 * three ids go to the getRegionlistenner and the dialog closes. Back closes the dialog without
 * reporting anything.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.adapter.AreaListAdapter;
import com.selvolio.ifiretreasure.bean.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaDialog extends Dialog {

    private TextView addrsss;
    private List<Area> getregionfromparnt;
    /**
     * Holds one id per level the user has tapped, in tap order; it is not cleared within the
     * dialog's life.
     */
    private List<Integer> areaids = new ArrayList<>();
    private ListView regionlist;
    private ImageView back;
    private AreaListAdapter regionlistadapter;

    public AreaDialog(Context context, getRegionlistenner getregiontenner) {
        super(context, R.style.Region_Dialog);
        setContentView(R.layout.regiondialog);
        this.getregiontenner = getregiontenner;
        addrsss = (TextView) findViewById(R.id.addess);
        regionlist = (ListView) findViewById(R.id.regionlist);
        back = (ImageView) findViewById(R.id.back);
        // Parent id 0 selects the top level of the area tree.
        getregionfromparnt = Area.getregionfromparnt(0);
        regionlistadapter = new AreaListAdapter(getregionfromparnt);
        regionlist.setAdapter(regionlistadapter);
        regionlist.setOnItemClickListener(onitem);
        back.setOnClickListener(onclick);
    }

    private getRegionlistenner getregiontenner;


    AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Names are appended with no separator; picking "A" and then "B" adds "AB" to whatever
            // text the view already shows.
            addrsss.setText(addrsss.getText().toString()
                    + getregionfromparnt.get(position).area_name);
            areaids.add(getregionfromparnt.get(position).area_id);
            // Replaces the current level with the tapped area's children. If there are any, the
            // adapter is refreshed in place and the dialog stays open.
            getregionfromparnt = Area
                    .getregionfromparnt(getregionfromparnt.get(position).area_id);
            if (getregionfromparnt.size() > 0) {
                regionlistadapter.setRegionlist(getregionfromparnt);
            } else {
                if (getregiontenner != null) {
                    // Only the first three ids are sent; picks 10, 20, 30, 40 send 10, 20, 30.
                    // Fewer than three picks send -1 for all three ids, with the address text
                    // still filled.
                    if (areaids.size() >= 3) {
                        getregiontenner.getregion(addrsss.getText().toString(),
                                areaids.get(0), areaids.get(1), areaids.get(2));
                    } else {
                        getregiontenner.getregion(addrsss.getText().toString(), -1, -1, -1);
                    }

                }
                // Closes at a leaf even when no listener was given.
                dismiss();
            }
        }
    };

    public interface getRegionlistenner {
        void getregion(String address, int areaId1, int areaId2, int areaId3);
    }

    /**
     * Back drops the partial selection without calling the listener.
     */
    View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
