/*
 * A minimal IModelBase that holds only an id, which Jackson writes and reads under the short key
 * "i", while the selected flag and the tag are kept out of JSON. The static createList turns a
 * list of numeric strings into an HModelList of these models.
 */
package hoq.core.models;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import hoq.core.IModelBase;
import hoq.core.util.HModelList;

import java.util.List;

@SuppressWarnings("unused")
public class ModelBase implements IModelBase {
    private int id;

    @JsonSetter("i")
    @Override
    public void setId(int value) { id = value; }

    @JsonGetter("i")
    @Override
    public int getId(){ return id; }

    private boolean selected;
    @JsonIgnore
    @Override
    public boolean isSelected() { return selected; }
    @JsonIgnore
    @Override
    public void setSelected(boolean value) { this.selected = value; }

    private Object tag;
    @JsonIgnore
    @Override
    public final void setTag(Object value) { tag = value; }
    @JsonIgnore
    @Override
    public Object getTag() { return tag; }

    /**
     * Each string goes through Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException and no list is returned; input order is kept.
     */
    public static HModelList<ModelBase> createList(List<String> list){
        HModelList<ModelBase> models = new HModelList<>();
        for(String item : list) {
            ModelBase model = new ModelBase();
            model.setId(Integer.parseInt(item));
            models.add(model);
        }
        return models;
    }

    @Override
    public String toString() {
        // Prints only the id, e.g. "42".
        return String.valueOf(getId());
    }
}
