/*
 * Bundles a design model, a form model, a mapped class, name lists and item lists for main, brief,
 * detail and query use, plus a FormRepresentModel, as public mutable fields.
 */
package com.fendavio.models.form;

import com.fendavio.models.design.DesignModel;

import hoq.core.util.HModelList;

import java.util.ArrayList;
import java.util.List;

public class FormRepresent {

    public DesignModel designModel;
    public FormModel formModel;
    public Class mapClass;
    /**
     * Collections and the FormRepresentModel start non-null; designModel, formModel and mapClass
     * start null; detailColumn defaults to 3.
     */
    public int detailColumn = 3;
    public List<String> tableItems = new ArrayList();
    public HModelList<FormItemModel> mainItems = new HModelList();
    public HModelList<FormItemModel> briefItems = new HModelList();
    public HModelList<FormItemModel> detailItems = new HModelList();
    public HModelList<FormItemModel> queryItems = new HModelList();
    public List<String> rapidSearchItems = new ArrayList();
    public FormRepresentModel formRepresentModel = new FormRepresentModel();

    public FormRepresent() {

    }
}
