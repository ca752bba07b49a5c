/*
 * Helpers over lists of models: join their ids or names into one string, optionally only the
 * selected ones, index them by id, pick entries with a callback predicate, and attach option
 * models to data models by reflection. fillModel builds an id map with getMap, then reads and
 * writes the named properties through ClassUtil.
 */
package com.fendavio.android.utils;

import hoq.core.Callback;
import hoq.core.IModelBase;
import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUtil {

    /**
     * When isSelected is true, only models whose isSelected returns true are joined; when it is
     * false, every model is joined. Each id gets a leading comma and the first character is cut at
     * the end, so ids 3 and 7 give ",3,7" and then "3,7". An empty list, or no selected model,
     * gives an empty string.
     */
    public static String getModelIds(List<? extends IModelBase> models, boolean isSelected) {
        String ids = "";
        for (IModelBase model : models) {
            if (isSelected && !model.isSelected()) {
                continue;
            }
            ids += "," + model.getId();
        }
        if (ids.length() != 0) {
            ids = ids.substring(1);
        }
        return ids;
    }

    public static String getModelIds(List<? extends IModelBase> models) {
        return ModelUtil.getModelIds(models, false);
    }

    public static void fillModel(List<? extends BaseModel> dataModels, String optionProp, List<? extends BaseModel> optionModels) {
        Map<Integer, ? extends BaseModel> map = ModelUtil.getMap(optionModels);
        for (BaseModel dataModel : dataModels) {
            try {
                // The property must hold an int. A null or non-integer value throws, the exception
                // is logged, and the loop moves on to the next model. A match is stored in the
                // property named optionProp plus "Model", so type goes into typeModel.
                int pValue = (int) ClassUtil.getValue(dataModel, optionProp);
                if (map.containsKey(pValue)) {
                    ClassUtil.setValue(dataModel, optionProp + "Model", map.get(pValue));
                }
            } catch (Exception e) {
                LogUtil.print(e);
            }
        }
    }

    public static String getModelNames(List<? extends BaseModel> models, boolean isSelected) {
        String names = "";
        for (BaseModel model : models) {
            if (isSelected && !model.isSelected()) {
                continue;
            }
            // The separator is a single character, so substring(1) below removes exactly the
            // leading one.
            names += "、" + model.getName();
        }
        if (names.length() != 0) {
            names = names.substring(1);
        }
        return names;
    }

    public static String getModelNames(List<? extends BaseModel> models) {
        return ModelUtil.getModelNames(models, false);
    }

    public static <T extends BaseModel> Map<Integer, T> getMap(List<T> models) {
        Map<Integer, T> map = new HashMap();
        for (T t : models) {
            // A later model with a duplicate id replaces the earlier one in the map.
            map.put(t.getId(), t);
        }
        return map;
    }

    /**
     * Returns the first model in list order for which the callback yields true, or null if none
     * does.
     */
    public static <T extends BaseModel> T find(List<T> models, Callback<T, Boolean> callback) {
        for (T model : models) {
            if (callback.exec(model)) {
                return model;
            }
        }
        return null;
    }

    public static <T extends BaseModel> List<T> findList(List<T> models, Callback<T,Boolean> callback) {
        List<T> temp = new ArrayList();
        for(T t:models) {
            if(callback.exec(t)) temp.add(t);
        }
        return temp;
    }

}
