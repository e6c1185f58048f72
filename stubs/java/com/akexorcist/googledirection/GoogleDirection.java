// Stand-in for the Directions library's GoogleDirection: starts a route request.
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.request.DirectionRequest;

public class GoogleDirection {

    public static DirectionRequest withServerKey(String apiKey) {
        return new DirectionRequest();
    }
}
