/*
 * Holds a List of ApplyBean, reached through accessors named applylist, not list.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class ApplytList {
	private List<ApplyBean> list;

	public List<ApplyBean> getApplylist() {
		return list;
	}

	public void setApplylist(List<ApplyBean> list) {
		this.list = list;
	}
}
