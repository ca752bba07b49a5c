/*
 * Supplies CommonActivity with what the word list needs: where the data lives, which module this
 * is, how one raw row becomes a model, and how a search fills items from kinds.
 */
package com.fendavio.ddstudy;

import android.os.Bundle;

import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.CiYuModel;
import com.fendavio.ddstudy.models.KindModel;

/**
 * 词语库, module id 2. Data comes through CommonActivity's loadData from ciyuku.txt.
 */
public class CiYuKuActivity extends CommonActivity<CiYuModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_misc);
        setTitle("词语库");

        init(this, "ciyu");
    }

    @Override
    protected String getDataPath() {
        return ServerAction.helpDocURL + "/ddstudio_data/ciyuku.txt";
    }

    @Override
    protected int getModuleId() {
        return 2;
    }

    @Override
    protected CiYuModel createItemModel(String row) {
        // A word row is used unchanged as its shown name, its spoken text and its favourite entry.
        CiYuModel model = new CiYuModel();
        model.setName(row);
        model.setSpeakString(row);
        model.setFavoriteString(row);
        return model;
    }

    /**
     * Matches by substring against the kind name or the word. A query matching a kind's name
     * therefore adds every word of that kind, and an empty query matches everything. Matches are
     * appended to items in kind-then-word order, and items is not cleared here.
     */
    @Override
    protected void doQueryItems(String queryString) {
        for (KindModel kindModel : kinds) {
            for (String s : kindModel.getItems()) {
                CiYuModel model = createItemModel(s);
                if (kindModel.getName().contains(queryString) || model.getName().contains(queryString)) {
                    items.add(model);
                }
            }
        }
    }
}
