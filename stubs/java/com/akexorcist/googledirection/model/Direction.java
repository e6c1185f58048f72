// Stand-in for the Directions library's Direction: the answer to a route request: its status
// ("OK" when routes were found), the routes and an error message.
package com.akexorcist.googledirection.model;

import java.util.List;

public class Direction {
    private final String status;
    private final List<Route> routeList;
    private final String errorMessage;

    public Direction(String status, List<Route> routeList, String errorMessage) {
        this.status = status;
        this.routeList = routeList;
        this.errorMessage = errorMessage;
    }

    public boolean isOK() {
        return "OK".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public List<Route> getRouteList() {
        return routeList;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
