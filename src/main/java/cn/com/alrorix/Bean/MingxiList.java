/*
 * Holds MingxiListBean entries; getlist returns the stored list reference, which is null until
 * setlist is called.
 */
package cn.com.alrorix.Bean;

import java.util.List;

public class MingxiList {
    private List<MingxiListBean> list;

    public List<MingxiListBean> getlist() {
        return list;
    }

    public void setlist(List<MingxiListBean> list) {
        this.list = list;
    }

}
