package com.ralnevio.plus.container;

/**
 * Hosts the recharge tabs and the payment requests, the same way Container_Activity hosts the
 * other screens.
 */
public class RechargeContainerActivity extends Container_Activity {
}
