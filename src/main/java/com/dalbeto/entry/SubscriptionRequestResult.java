package com.dalbeto.entry;

import java.util.ArrayList;

/** Answer of sub/sync: the subscriptions the server holds now. */
public class SubscriptionRequestResult extends BaseResult<ArrayList<Subscription>> {
}
