package com.norribex.leyuobject;

import org.litepal.crud.DataSupport;

/**
 * LitePal model: a resource-library project. Stored projects are read by level, highest first.
 */
public class ProjectBean extends DataSupport implements Comparable<ProjectBean> {

	private long id;
	private String project_id;
	private String title;
	private String text;
	private String pic_url;
	private long create_date;
	private String article_id;
	private int level;

	public long getId() {
		return id;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getPic_url() {
		return pic_url;
	}

	public long getCreate_date() {
		return create_date;
	}

	public String getArticle_id() {
		return article_id;
	}

	/** Highest level first, as getProjectBean() reads them; newest first within a level. */
	@Override
	public int compareTo(ProjectBean another) {
		if (level != another.level) {
			return Integer.compare(another.level, level);
		}
		return Long.compare(another.create_date, create_date);
	}
}
