/*
 * An ArrayList of IModelBase items that adds lookups over the items' ids and selection flags. find
 * and findList scan in list order with a caller-supplied predicate; getMap indexes the items by
 * id. The selection helpers are layered: getSelectedIds goes through getSelectedIdList, which
 * collects ids from getSelectedItems.
 */
package hoq.core.util;

import hoq.core.Callback;
import hoq.core.IModelBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "unchecked"})
public class HModelList<T extends IModelBase> extends ArrayList<T>{

    public HModelList(){

    }

    // Builds the list through a raw-typed constructor call, which is why the class suppresses
    // unchecked warnings.
    public static HModelList<? extends IModelBase> create(List<? extends IModelBase> list) {
        return new HModelList(list);
    }

    // Copies the source elements one at a time through add, so later changes to the source list do
    // not affect this one.
    public HModelList(List<T> list){
        for( T item : list) {
            add(item);
        }
    }

    // If two items share an id, the later one in the list replaces the earlier in the map.
    public Map<Integer, T> getMap(){
        Map<Integer, T> map = new HashMap<>();
        for (T t : this){
            map.put(t.getId(), t);
        }
        return map;
    }


    /***
     * 根据查询规则，获取单条数据
     * @param callback 查询规则
     * @return 查询出来的结果
     */
    public T find(Callback<T,Boolean> callback){
        // Stays null when the list is empty or no item matches; otherwise the first match in list
        // order wins.
        T temp = null;
        for(T t : this){
            if(callback.exec(t)){
                temp = t;
                break;
            }
        }
        return temp;
    }

    /***
     * 根据查询规则，获取多条数据
     * @param callback 查询规则
     * @return 查询出来的结果
     */
    public HModelList<T> findList(Callback<T,Boolean> callback){
        // The result holds the same element objects, not copies, so changes to them show in both
        // lists.
        HModelList<T> temp = new HModelList<>();
        for(T t : this){
            if(callback.exec(t)){
                temp.add(t);
            }
        }
        return temp;
    }

    @Override
    public boolean add(T model) {
        return super.add(model);
    }

    /***
     * 获取被选中的对象（当前有效model中的选中对象）
     * @return list
     */
    public HModelList<T> getSelectedItems(){
        HModelList<T> list = new HModelList<>();
        for (int i = 0; i < size(); i++) {
            T m = get(i);
            if(m.isSelected()){
                list.add(m);
            }
        }
        return list;
    }

    /**
     * 获取被选中的对象ID列表
     * @return list
     */
    public List<Integer> getSelectedIdList(){
        List<Integer> list = new ArrayList<>();
        HModelList<T> selectedItems = getSelectedItems();
        for(T m : selectedItems){
            list.add(m.getId());
        }
        return list;
    }
    /***
     * 获取被选中的ID拼接而成的字符串，默认使用逗号分隔
     * @return ids
     */
    public String getSelectedIds(){
        return getSelectedIds(",");
    }


    public String getIds(){
        // Every id is prefixed with a comma and the first character is then removed; ids 3 and 7
        // give ",3,7" and then "3,7". An empty list gives "".
        StringBuilder sb = new StringBuilder();
        String s = ",";
        for (int i = 0; i < size(); i++) {
            T m = get(i);
            sb.append(s).append(m.getId());
        }
        if (sb.length() > 0) sb.deleteCharAt(0);
        return sb.toString();
    }
    /**
     * 获取被选中的ID拼接而成的字符串
     * @param separator 分隔符
     * @return ids
     */
    public String getSelectedIds(String separator){
        String ids = "";

        List<Integer> list = getSelectedIdList();
        for(Integer id : list){
            // The separator goes only between ids; selected ids 2 and 5 with "|" give "2|5", and
            // no selected items give "".
            ids += (ids.isEmpty() ? "" : separator) + id;
        }
        return ids;
    }

}
