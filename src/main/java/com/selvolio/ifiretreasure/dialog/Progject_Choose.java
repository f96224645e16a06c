/*
 * A project picker dialog that fills a list from a network request queued in init, or from a
 * per-user cache through loadcache. Both paths replace projects in place, rebuild the adapter,
 * and, while load_first is set, report the first project to the listener once. Tapping a row
 * reports that project and dismisses. show reveals a progress bar while the list is empty, and a
 * response or error hides it again.
 */
package com.selvolio.ifiretreasure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvolio.ifiretreasure.IFireApplication;
import com.selvolio.ifiretreasure.R;
import com.selvolio.ifiretreasure.base.BaseUrl;
import com.selvolio.ifiretreasure.bean.ProjectRespone;
import com.selvolio.ifiretreasure.bean.myproject.Myproject;
import com.selvolio.ifiretreasure.util.ParamStringResquest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Progject_Choose extends Dialog
{
	private ImageView back;
	private TextView title;
	private ListView project_list;
	private OnProjectChooseListenner onprojectchoose;
	private ProjectAdapter projectAdapter;
	/**
	 * Read directly by ProjectAdapter, so it is refilled with clear and addAll rather than
	 * replaced.
	 */
	public List<Myproject> projects = new ArrayList<Myproject>();
	private ProjectRespone projectrespone;
	private ParamStringResquest projectlistrequest;
	/**
	 * Never assigned here, so the request receives null as its parameter map.
	 */
	private Map<String, String> mMap;
	private ProgressBar progress;
	/**
	 * Set back to false after the first automatic pick. setLoad_first can re-arm it so the next
	 * load picks again.
	 */
	private boolean load_first = true;
	private boolean loadend = false;

	AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener()
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// Without a listener, a tap does nothing and the dialog stays open.
			if (onprojectchoose != null)
			{
				onprojectchoose.getProject(projects.get(position));
				dismiss();
			}
		}
	};
	View.OnClickListener onclick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View arg0)
		{
			dismiss();
		}
	};
	Response.Listener<String> projectlistlistener = new Response.Listener<String>()
	{
		
		@Override
		public void onResponse(String response)
		{
			projectrespone = IFireApplication.gson.fromJson(response,
					ProjectRespone.class);
			// A response without code 200 or a list leaves the current projects untouched, but the
			// progress bar is still hidden below.
			if (projectrespone != null && projectrespone.code == 200
					&& projectrespone.project_list != null)
			{
				projects.clear();
				projects.addAll(projectrespone.project_list);
				projectAdapter = new ProjectAdapter();
				project_list.setAdapter(projectAdapter);
				// Auto-selects the first project only on the first successful load while
				// load_first is set, and only if the list is non-empty.
				if (load_first && onprojectchoose != null
						&& projects.size() > 0)
				{
					onprojectchoose.getProject(projects.get(0));
					load_first = false;
				}
			}
			 progress.setVisibility(View.GONE);
			 loadend = true;
		}
	};
	Response.ErrorListener projecterrorListener = new Response.ErrorListener()
	{
		
		@Override
		public void onErrorResponse(VolleyError arg0)
		{
			progress.setVisibility(View.GONE);
			loadend = true;
		}
	};
	public Progject_Choose(Context context, OnProjectChooseListenner onprojectchoose)
	{
		super(context, R.style.building_Dialog);
		// Uses BaseUrl.project_list as the default endpoint.
		init(onprojectchoose,BaseUrl.project_list);
	}
	public Progject_Choose(Context context, OnProjectChooseListenner onprojectchoose,String url)
	{
		super(context, R.style.building_Dialog);
		init(onprojectchoose,url);
	}
	private void init(OnProjectChooseListenner onprojectchoose,String url){
		this.onprojectchoose = onprojectchoose;
		setContentView(R.layout.dialog_building_select);
		projectlistrequest = new ParamStringResquest(url, mMap,projectlistlistener, projecterrorListener);
        IFireApplication.rq.add(projectlistrequest);
		title = (TextView) findViewById(R.id.title);
		project_list = (ListView) findViewById(R.id.building_list);
		back = (ImageView) findViewById(R.id.back);
		progress = (ProgressBar) findViewById(R.id.progress);
		back.setOnClickListener(onclick);
		project_list.setOnItemClickListener(onitem);
		title.setText("选择项目");
		// Hidden at creation. show turns it on only when no projects have been loaded yet.
		progress.setVisibility(View.GONE);
	}
	@Override
	public void show(){
		// projects is initialised at declaration, so in practice this tests for an empty list, as
		// before any load completes.
		if(projects==null||projects.size()==0)
			progress.setVisibility(View.VISIBLE);
		super.show();
	}
	/**
	 * Fills the list from data stored for the current user's username without a network call. When
	 * no user is set, it only hides the progress bar.
	 */
	public void loadcache(){
		if(IFireApplication.user!=null){
			projectrespone = new ProjectRespone();
			projectrespone.project_list =Myproject.getProjectByuser(IFireApplication.user.username);
			projects.clear();
			projects.addAll(projectrespone.project_list);
			projectAdapter = new ProjectAdapter();
			project_list.setAdapter(projectAdapter);
			if (load_first && onprojectchoose != null
					&& projects.size() > 0)
			{
				onprojectchoose.getProject(projects.get(0));
				load_first = false;
			}
		}
		 progress.setVisibility(View.GONE);
	}

	class ProjectAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			
			return projects == null ? 0 : projects.size();
		}
		
		@Override
		public Object getItem(int arg0)
		{
			return projects.get(arg0);
		}
		
		@Override
		public long getItemId(int arg0)
		{
			// The row position doubles as its id.
			return arg0;
		}
		
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2)
		{
			ViewHolder viewholder;
			// Inflates a row only when no recycled view is given, and caches the TextView in a
			// ViewHolder tag for reuse.
			if (arg1 == null)
			{
				viewholder = new ViewHolder();
				arg1 = LayoutInflater.from(arg2.getContext()).inflate(
						R.layout.item_string, null);
				viewholder.text = (TextView) arg1.findViewById(R.id.item);
				arg1.setTag(viewholder);
			} else
				viewholder = (ViewHolder) arg1.getTag();
			// A project with a null name is shown with a fixed placeholder label.
			if (projects.get(arg0).name != null)
				viewholder.text.setText(projects.get(arg0).name);
			else
				viewholder.text.setText("未知项目");
			return arg1;
			
		}
		
		class ViewHolder
		{
			public TextView text;
			
		}
	}
	public interface OnProjectChooseListenner
	{
		public void getProject(Myproject project);
	}
	public void setLoad_first(boolean load_first){
		this.load_first = load_first;
	}
}
