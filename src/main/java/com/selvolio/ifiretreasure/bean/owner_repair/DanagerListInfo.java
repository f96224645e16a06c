/*
 * Pairs a list of hidden-danger summaries with an integer hidden_trouble_feedback value.
 */
package com.selvolio.ifiretreasure.bean.owner_repair;

import java.util.List;

public class DanagerListInfo {
    public List<HiddenDanager> hidden_trouble_hash;
    public int hidden_trouble_feedback;
}
