/*
 * Groups three lists, of AdressList, CookingTypeList and Run_resList entries, behind setter and
 * getter pairs that store and return the list reference as given, so later changes the caller
 * makes to a list show through the getter.
 */
package cn.com.alrorix.Bean.AdressCanT;

import java.util.List;

public class Data {
    private List<AdressList> list;
    private List<CookingTypeList> cookingTypeList;
    private List<Run_resList> run_resList;

    public List<AdressList> getList() {
        return list;
    }

    public void setList(List<AdressList> list) {
        this.list = list;
    }

    public List<CookingTypeList> getCookingTypeList() {
        return cookingTypeList;
    }

    public void setCookingTypeList(List<CookingTypeList> cookingTypeList) {
        this.cookingTypeList = cookingTypeList;
    }

    public List<Run_resList> getRun_resList() {
        return run_resList;
    }

    public void setRun_resList(List<Run_resList> run_resList) {
        this.run_resList = run_resList;
    }


    /**
     * Each list is appended through its own toString, so AdressList entries appear in their quoted
     * form inside the list text, and a list never set prints as null.
     */
    @Override
    public String toString() {
        return "Data{" +
                "coinlist=" +
                ", list=" + list +
                ", cookingTypeList=" + cookingTypeList +
                ", run_resList=" + run_resList +
                '}';
    }
}
