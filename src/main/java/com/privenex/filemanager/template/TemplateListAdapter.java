/*
 * Feeds a grid or list of document templates, with each row showing a thumbnail resource from
 * TemplateManager and either a display name or a blank label. Items are appended with addList and
 * removed with clearList, and neither method notifies observers. The content type fixed at
 * construction decides whether rows get slide-sized dimensions. setCount sets how many leading
 * positions receive extra top padding.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.manager.TemplateManager;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class TemplateListAdapter extends BaseAdapter {

	/**
	 * Positions below this value get 14dp of top padding in getView; 0 means no position does.
	 */
	private int m_count;
	
	/**
	 * Set once in the constructor; types 2 and 5 select slide-sized row layouts.
	 */
	private int m_nContentType;
	
	private LayoutInflater      m_oInflater		= null;
	private TemplateManager		m_oThumbnail	= null;
	
	private Context context;
	
	private ArrayList<TemplateListItem> m_listTemplates = null;
	
	/**
	 * Resolved color ints that stay 0 when the adapter is built without a context.
	 */
	private int colorName	= 0;
	private int colorBlank	= 0;
	
	public TemplateListAdapter(Context context, int nContentType) {
		
		m_oInflater 		= (LayoutInflater.from(context));
		m_oThumbnail 		= TemplateManager.getInstance(context);
		m_nContentType 		= nContentType;
		
		m_listTemplates = new ArrayList<TemplateListItem>();
		
		this.context = context;
		
		if( context != null ){
		    colorName		= context.getResources().getColor(R.color.fm_template_file_name);
		    colorBlank		= context.getResources().getColor(R.color.fm_template_file_blank);
		}
	}
	
	//translate template name to editing view
	private String getTemplateName ( String name ){
		// The extension is stripped first, so "Report.docx" becomes "Report"; a null or empty
		// result falls back to the full name.
		String tempName = FileUtils.getFileNameWithoutExt(name);
		if (tempName == null || tempName.length() == 0) {
			return name;
		}
		
		// For one configured company value, the full file name including its extension is mapped
		// to a fixed localized title, so "Report.xlsx" and "Report.docx" are matched separately; a
		// name with no case keeps the stripped name.
		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU) {
			String jisuString = tempName;
			switch ( name ){
			case "Chart.xlsx" : jisuString = "竞品对比"; break;
			case "Report.xlsx" : jisuString = "报告"; break;
			case "Chart style.pptx" : jisuString = "分析报告"; break;
			case "Travel Guide.pptx" : jisuString = "旅游指南"; break;
			case "Business Plan.pptx" : jisuString = "商业计划书"; break;
			case "Proposal.pptx" : jisuString = "方案介绍书"; break;
			case "Research paper.pptx" : jisuString = "科研报告"; break;
			case "Health.xlsx" : jisuString = "健身训练计划"; break;
			case "Recipe.docx" : 
			case "Recipe.pptx" : jisuString = "食谱"; break;
			case "Loan Calculator.xlsx" : jisuString = "分期偿还贷款计算器"; break;
			case "Budget planner 1.xlsx" : jisuString = "家庭收支清单"; break;
			case "Baby care record.xlsx" : jisuString = "宝宝健康记录表"; break;
			case "Budget Planner.xlsx" : jisuString = "收支清单"; break;		
			case "Budget Planner 2.xlsx" : jisuString = "收支清单2"; break;		
			case "Break-even point.xlsx" : jisuString = "收支平衡点"; break;			
			case "Trip Itinerary.xlsx" : jisuString = "旅行行程"; break;
			case "Letter.docx" : jisuString = "商务邮件"; break;
			case "Marketing.pptx" : jisuString = "品牌市场规划"; break;
			case "Album 1.pptx" : jisuString = "相册1"; break;
			case "Album 2.pptx" : jisuString = "相册2"; break;
			case "Meeting announcement.xlsx" : jisuString = "会议公告"; break;
			case "Minutes.docx" : jisuString = "会议记录"; break;			
			case "Resume.docx" : jisuString = "简历"; break;			
			case "News letter.docx" : jisuString = "公司介绍"; break;
			case "Official document.docx" : jisuString = "商务往来邮件"; break;
			case "Interior.pptx" : jisuString = "室内设计图"; break;			
			case "Report.docx" : jisuString = "报告"; break;
			case "Invitation 1.docx" : jisuString = "邀请函1"; break;
			case "Invitation 2.docx" : jisuString = "生日贺卡"; break;
			case "Invitation 3.docx" : jisuString = "婚礼邀请函"; break;			
			case "Wood.pptx" : jisuString = "木质感"; break;
			}
			return jisuString;
		} else {
			return tempName;
		}
	}
		
	
	public void addList(TemplateListItem object){
		m_listTemplates.add(object);
	}
	
	public void clearList(){
		m_listTemplates.clear();
	}
	
	@Override
	public int getCount() {		
		return m_listTemplates.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; a non-empty list still needs an in-range position.
		if( m_listTemplates.size() == 0 )
			return null;
		
		return m_listTemplates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TemplateViewHolder holder;
		
		if( convertView == null ) {
			
			convertView = m_oInflater.inflate(R.layout.fm_template_item, null);
			
			holder = new TemplateViewHolder();
			
			holder.mFrameLayout = (FrameLayout)convertView.findViewById(R.id.fm_template_layout);
			holder.mThumbnail = (ImageView)convertView.findViewById(R.id.fm_template_thumbnail);
			holder.mBlank = (TextView)convertView.findViewById(R.id.fm_template_blank);
			holder.mName = (TextView)convertView.findViewById(R.id.fm_template_name);
			
			// slide templates
			if( m_nContentType == 2 ||
					m_nContentType == 5) {
				
				// The size is applied only at inflation and recycled rows keep it, which stays
				// consistent because the content type never changes.
				ViewGroup.LayoutParams layoutParams = holder.mFrameLayout.getLayoutParams();
				layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide);
				layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.template_columnWidth_slide_height);
				holder.mFrameLayout.setLayoutParams(layoutParams);
				
				layoutParams = holder.mName.getLayoutParams();
				layoutParams.width = context.getResources().getDimensionPixelSize( R.dimen.template_columnWidth_slide );
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.mName.setLayoutParams(layoutParams);
				// Limits names to one line within the fixed slide width.
				holder.mName.setSingleLine(true);
			}
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (TemplateViewHolder)convertView.getTag();
		}
		
		TemplateListItem item = m_listTemplates.get(position);
		
		// The item is also stored under a keyed tag, separate from the holder tag, so it can be
		// read back from the view alone.
		convertView.setTag(R.integer.tag_file_item, item);
		
		holder.mBlank.setTextColor(colorBlank);
		holder.mName.setTextColor(colorName);
		
		// TemplateManager maps the path joined to the name with "/" to a drawable resource id.
		holder.mThumbnail.setImageResource(m_oThumbnail.getTemplateThumb(item.path+"/"+item.name));		
		
		// A name ending in "Blank" shows the blank label in place of a name.
		if( item.name.endsWith("Blank")) {
			holder.mName.setText("");
			holder.mBlank.setText(R.string.fm_msg_blank);
			holder.mBlank.setVisibility(View.VISIBLE);
		}
		else {
			holder.mName.setText(getTemplateName(item.name));
			holder.mBlank.setVisibility(View.GONE);
		}
		
		holder.mThumbnail.setVisibility(View.VISIBLE);
		holder.mName.setVisibility(View.VISIBLE);
		
		// Padding is set on both branches so a recycled row never keeps the padding of an earlier
		// position; with a count of 3, for example, positions 0 to 2 get the 14dp top padding.
		if( position < m_count )
			convertView.setPadding(0, Utils.dipToPixel(context, 14.0f), 0, 0);
		else
			convertView.setPadding(0, 0, 0, 0);
        return convertView;		
	}

	/**
	 * Takes effect on the next getView call.
	 */
	public void setCount(int count) {
		m_count = count;
	}
}
