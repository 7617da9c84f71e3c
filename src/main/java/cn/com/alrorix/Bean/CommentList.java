/*
 * Holds a List of CommentBean as ju_comment_list; the getter returns null until it is set.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class CommentList {
	private List<CommentBean> ju_comment_list;

	public List<CommentBean> getJu_comment_list() {
		return ju_comment_list;
	}

	public void setJu_comment_list(List<CommentBean> list) {
		this.ju_comment_list = list;
	}
}
