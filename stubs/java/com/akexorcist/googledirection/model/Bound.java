// Stand-in for the Directions library's Bound: the north-east and south-west corners of a route.
package com.akexorcist.googledirection.model;

public class Bound {
    private final Coordination northeastCoordination;
    private final Coordination southwestCoordination;

    public Bound(Coordination northeastCoordination, Coordination southwestCoordination) {
        this.northeastCoordination = northeastCoordination;
        this.southwestCoordination = southwestCoordination;
    }

    public Coordination getNortheastCoordination() {
        return northeastCoordination;
    }

    public Coordination getSouthwestCoordination() {
        return southwestCoordination;
    }
}
