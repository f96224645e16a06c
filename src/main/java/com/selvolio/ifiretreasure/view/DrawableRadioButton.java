/*
 * A tab-style button that inflates an icon, a label and a "news" badge, then styles them from
 * DrawableRadioButton attributes. By usage, indexes 0 and 1 are the checked and unchecked images,
 * 2 the label, 3 the badge flag and 4 the text size. Index 5 is the initial checked state, and 6
 * and 7 are the checked and unchecked text colours. A click only notifies the listener; the
 * checked look changes only when setIschecked is called.
 */
package com.selvolio.ifiretreasure.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolio.ifiretreasure.R;

import java.io.Serializable;

public class DrawableRadioButton extends LinearLayout implements View.OnClickListener, Serializable
{

	private static final long serialVersionUID = 1L;

	public static interface OnChangeCheckedListenner
	{

		void onChecked(DrawableRadioButton drb);
	}

	private boolean news = false;
	private boolean ischecked;
	private OnChangeCheckedListenner drbchangecheck;
	private ImageView tab_image, image_news;
	private TextView tab_text;
	private View mainview;
	/**
	 * Kept after construction because setIschecked reads images and colours from it on every state
	 * change.
	 */
	TypedArray drawableradiobuttonattrs;

	public DrawableRadioButton(Context context, AttributeSet attrs)
	{

		super(context, attrs);
		drawableradiobuttonattrs = context.obtainStyledAttributes(attrs, R.styleable.DrawableRadioButton);
		initview(context);
	}

	@SuppressLint("NewApi")
	public DrawableRadioButton(Context context, AttributeSet attrs, int defStyle)
	{

		super(context, attrs, defStyle);
		drawableradiobuttonattrs = context.obtainStyledAttributes(attrs, R.styleable.DrawableRadioButton);
		initview(context);
	}

	private void initview(Context context)
	{

		setOnClickListener(this);
		// Any exception in this block is swallowed, so a failure part-way leaves the views
		// assigned after that point null.
		try
		{
			mainview = LayoutInflater.from(context).inflate(R.layout.drawableradiobutton_layout, this, true);
			image_news = (ImageView) mainview.findViewById(R.id.tab_news);
			news = drawableradiobuttonattrs.getBoolean(3, false);
			// Runs before the other views are looked up; it needs only image_news.
			setNews(news);
			tab_text = (TextView) mainview.findViewById(R.id.tab_text);
			tab_image = (ImageView) mainview.findViewById(R.id.tab_image);
			tab_text.setText(drawableradiobuttonattrs.getText(2));
			// The 10 sp default is converted to pixels because the size is set with
			// COMPLEX_UNIT_PX.
			tab_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, drawableradiobuttonattrs.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, getResources().getDisplayMetrics())));
			ischecked = drawableradiobuttonattrs.getBoolean(5, false);
			setIschecked(ischecked);
		}
		catch (Exception e)
		{

		}

	}

	public void setOnChangeCheckedListenner(OnChangeCheckedListenner drbchangecheck)
	{

		this.drbchangecheck = drbchangecheck;
	}

	/**
	 * @param ischecked the ischecked to set
	 */
	public void setIschecked(boolean ischecked)
	{

		if (ischecked)
		{
			tab_text.setTextColor(drawableradiobuttonattrs.getColor(6, Color.BLACK));
			tab_image.setImageDrawable(drawableradiobuttonattrs.getDrawable(0));
		}
		else
		{
			tab_text.setTextColor(drawableradiobuttonattrs.getColor(7, Color.BLACK));
			tab_image.setImageDrawable(drawableradiobuttonattrs.getDrawable(1));
		}
		this.ischecked = ischecked;

	}

	/**
	 * @param news the news to set
	 */
	public void setNews(boolean news)
	{
		this.news = news;
		// With no badge view, neither branch acts and only the flag is stored.
		if (news && image_news != null)
		{
			image_news.setVisibility(View.VISIBLE);
		}
		else
		{
			if (!news && image_news != null)
				image_news.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the ischecked
	 */
	public boolean isIschecked()
	{

		return ischecked;
	}

	@Override
	public void onClick(View v)
	{

		// The checked state isn't changed here; the listener decides whether to call setIschecked.
		if (drbchangecheck != null)
			drbchangecheck.onChecked(this);

	}
}
