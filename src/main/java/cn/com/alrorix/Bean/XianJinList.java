/*
 * Holds XianJinListBean entries in a field named data, exposed through getlist and setlist.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class XianJinList {
    private List<XianJinListBean> data;

    public List<XianJinListBean> getlist() {
        return data;
    }

    public void setlist(List<XianJinListBean> list) {
        this.data = list;
    }

}
