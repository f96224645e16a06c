/*
 * Renders repair log entries as a vertical timeline: each row has a text line built from the
 * entry's status, a state dot with dashed lines above and below, and up to three thumbnails loaded
 * through Universal Image Loader. Tapping a thumbnail reads the image URL stored in that view's
 * tag and starts PhotoActivity with it. The first row hides its upper line and the last hides its
 * lower one, so the dashed line runs only between entries. Rows are recycled through a HolderView
 * tag.
 */
package com.selvolio.ifiretreasure.adapter.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.YJBaseAdapter;
import com.selvolio.ifiretreasure.bean.repair.Repair_log;
import com.selvolio.ifiretreasure.module.Photo.PhotoActivity;
import com.selvolio.ifiretreasure.view.DashedLine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description:报修日志adpater
 */
public class Repair_log_adpater extends YJBaseAdapter<Repair_log> {
    /**
     * Formats created_at as year/month/day plus a 24-hour time; it makes up the first line of most
     * log texts.
     */
    public SimpleDateFormat sdftime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    //创建加载器
    private ImageLoader loader = ImageLoader.getInstance();
    //创建加载配置
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.imageloading)// 设置图片下载期间显示的图片
            .showImageForEmptyUri(R.drawable.imageloading)// 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.imageloading) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true)//是否緩存都內存中
            .cacheOnDisk(true) //是否緩存都SD卡中
            .considerExifParams(true) //是否考慮JPEG圖像EXIF参数（旋轉，翻轉）
            .bitmapConfig(Bitmap.Config.RGB_565)//設置圖片的解碼類型//
            .build();

    public Repair_log_adpater(List<Repair_log> list) {
        super(list);
    }

    /**
     * Overwritten on every tap; each click builds a new Bundle and Intent before starting the
     * activity.
     */
    Intent intent;
    Bundle bundle;
    /**
     * One listener is shared by all thumbnails; it works because getView stores each image's URL
     * as that view's tag before attaching the listener. The URL goes into a Bundle under url and
     * the Bundle into the Intent under bundle, so the receiving activity has to unpack both
     * levels.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            bundle = new Bundle();
            bundle.putString("url", url);
            intent = new Intent(v.getContext(), PhotoActivity.class);
            intent.putExtra("bundle", bundle);
            v.getContext().startActivity(intent);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderview = null;
        if (convertView == null) {
            holderview = new HolderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repairlog, null);
            holderview.describe = (TextView) convertView.findViewById(R.id.describe);
            holderview.img_url_1 = (ImageView) convertView.findViewById(R.id.img_url_1);
            holderview.img_url_2 = (ImageView) convertView.findViewById(R.id.img_url_2);
            holderview.img_url_3 = (ImageView) convertView.findViewById(R.id.img_url_3);
            holderview.timeaxis_up = (DashedLine) convertView.findViewById(R.id.timeaxis_up);
            holderview.state_image = (ImageView) convertView.findViewById(R.id.state_image);
            holderview.timeaxis_down = (DashedLine) convertView.findViewById(R.id.timeaxis_down);
            holderview.layout_image = (LinearLayout) convertView.findViewById(R.id.layout_image);
            convertView.setTag(holderview);
        } else {
            holderview = (HolderView) convertView.getTag();
        }
        // Status 1 shows only who submitted, with no time; 2 and 4 show the time and who
        // confirmed; 3 shows the time and the describe note, or 已维修 when the note is null or
        // empty. The time sits on its own line before the text, and any other status leaves the
        // text untouched.
        switch (list.get(position).status) {
            case 1:
                holderview.describe.setText(list.get(position).add_user_name + "提交报修");
                break;
            case 2:
                holderview.describe.setText(sdftime.format(new Date(list.get(position).created_at * 1000L)) + "\r\n" + list.get(position).add_user_name + "确认报修");
                break;
            case 3:
                if(list.get(position).describe==null||list.get(position).describe.length()==0){
                    holderview.describe.setText(sdftime.format(new Date(list.get(position).created_at * 1000L)) + "\r\n" + "已维修");
                }else
                holderview.describe.setText(sdftime.format(new Date(list.get(position).created_at * 1000L)) + "\r\n" + list.get(position).describe);
                break;
            case 4:
                holderview.describe.setText(sdftime.format(new Date(list.get(position).created_at * 1000L)) + "\r\n" + list.get(position).add_user_name + "确认完成");
                break;
        }
        // Row 0 hides the upper line and gets the gray dot, the last row hides the lower line and
        // gets the blue dot, middle rows show both lines. A single entry matches the first branch,
        // so it gets the gray dot and keeps its lower line.
        if (position == 0) {
            holderview.timeaxis_up.setVisibility(View.INVISIBLE);
            holderview.timeaxis_down.setVisibility(View.VISIBLE);
            holderview.state_image.setImageResource(R.drawable.gray_ture_info);
        } else if (position == getCount() - 1) {
            holderview.state_image.setImageResource(R.drawable.blue_ture_info);
            holderview.timeaxis_up.setVisibility(View.VISIBLE);
            holderview.timeaxis_down.setVisibility(View.INVISIBLE);
        } else {
            holderview.state_image.setImageResource(R.drawable.gray_ture_info);
            holderview.timeaxis_up.setVisibility(View.VISIBLE);
            holderview.timeaxis_down.setVisibility(View.VISIBLE);
        }
        // When img_url_1 is null the whole layout_image container is set GONE; images 2 and 3 are
        // still handled below on their own.
        if (list.get(position).img_url_1 != null) {
            holderview.layout_image.setVisibility(View.VISIBLE);
            // The URL tag is set before the listener is attached so a tap finds the URL of the
            // image this row currently shows.
            holderview.img_url_1.setTag(list.get(position).img_url_1);
            holderview.img_url_1.setOnClickListener(onclick);
            loader.displayImage(list.get(position).img_url_1, holderview.img_url_1, options);
        } else {
            holderview.layout_image.setVisibility(View.GONE);
        }
        // Missing second and third images become INVISIBLE rather than GONE, so they keep their
        // space and the other thumbnails stay in place.
        if (list.get(position).img_url_2 != null) {
            holderview.img_url_2.setVisibility(View.VISIBLE);
            holderview.img_url_2.setTag(list.get(position).img_url_2);
            holderview.img_url_2.setOnClickListener(onclick);
            loader.displayImage(list.get(position).img_url_2, holderview.img_url_2, options);
        } else {
            holderview.img_url_2.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).img_url_3 != null) {
            holderview.img_url_3.setVisibility(View.VISIBLE);
            holderview.img_url_3.setTag(list.get(position).img_url_3);
            holderview.img_url_3.setOnClickListener(onclick);
            loader.displayImage(list.get(position).img_url_3, holderview.img_url_3, options);
        } else {
            holderview.img_url_3.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cached views of one timeline row, stored as that row's tag.
     */
    class HolderView {
        public TextView describe;
        public LinearLayout layout_image;
        public ImageView img_url_1;
        public ImageView img_url_2;
        public ImageView img_url_3;
        public DashedLine timeaxis_up;
        public ImageView state_image;
        public DashedLine timeaxis_down;
    }
}
