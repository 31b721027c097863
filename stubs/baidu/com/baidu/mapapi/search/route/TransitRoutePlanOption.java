// Baidu SDK stand-in: a transit route request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    /**
     * This stub's planner never reads the city, though Baidu's transit search uses it.
     */
    String city;
    PlanNode from, to;

    public TransitRoutePlanOption city(String city) { this.city = city; return this; }
    public TransitRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public TransitRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
