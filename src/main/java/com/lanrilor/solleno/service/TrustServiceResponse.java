/*
 * Parses a trust service answer into a list of Host entries, one per key of the JSON object, in
 * the order the object's key iterator yields them.
 */
package com.lanrilor.solleno.service;

import android.support.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pins per host, parsed from a JSON object that maps each host name to an array of pins.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrustServiceResponse
{
    public final List<Host> hosts;

    TrustServiceResponse(JSONObject hostMap) throws JSONException
    {
        List<Host> hosts = new ArrayList<>();
        for (Iterator<String> it = hostMap.keys(); it.hasNext(); )
        {
            String hostName = it.next();
            // getJSONArray throws JSONException when a value is not an array, so one bad entry
            // fails the whole parse.
            JSONArray pins = hostMap.getJSONArray(hostName);
            int numPins = pins.length();
            List<String> pinList = new ArrayList<>(numPins);
            // The Host is built around the still-empty list, which the loop then fills; for {"h1":
            // ["p1", "p2"]} it ends with name h1 and pins [p1, p2].
            Host host = new Host(hostName, pinList);
            for (int i = 0; i < numPins; i++)
            {
                pinList.add(pins.getString(i));
            }
            hosts.add(host);
        }
        this.hosts = hosts;
    }

    public static class Host
    {
        public final String name;
        public final List<String> pins;

        public Host(String name, List<String> pins)
        {
            this.name = name;
            this.pins = pins;
        }
    }
}
