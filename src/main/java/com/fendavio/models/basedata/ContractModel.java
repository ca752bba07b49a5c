/*
 * Contract record that keeps the linked consumer both as an object and as its integer id. The
 * object setter keeps the two in step.
 */
package com.fendavio.models.basedata;

import hoq.core.models.CodifiedModel;

/**
 * 合同档案
 */
public class ContractModel extends CodifiedModel {
    private int consumer;
    private ConsumerModel consumerModel;

    public int getConsumer() {
        return consumer;
    }

    public void setConsumer(int value) {
        consumer = value;
    }

    public ConsumerModel getConsumerModel() {
        return consumerModel;
    }

    public void setConsumerModel(ConsumerModel value) {
        consumerModel = value;
        // The id is copied from the consumer at once, so passing null throws a
        // NullPointerException here.
        setConsumer(consumerModel.getId());
    }
}
