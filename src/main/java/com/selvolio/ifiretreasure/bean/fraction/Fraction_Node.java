/*
 * Holds a single error-node count, which FractionLoad stores as node_num.
 */
package com.selvolio.ifiretreasure.bean.fraction;

public class Fraction_Node {

    public int error_node_num;
}
