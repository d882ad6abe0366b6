/*
 * Mutable holder for one geofence area: a name, an integer radius, an id and two centre
 * coordinates. SDKConfigurationImpl.getGeofenceAreas fills it from the numbered geofence settings.
 * Equality and hashing cover all five fields.
 */
package com.lanrilor.sdk.configuration;

import com.lanrilor.util.Objects;

/**
 * Class representing values for a Geofencing area.
 */
public class SDKGeofenceArea
{
    private String name;
    private int radius;
    private String uniqueId;
    private double centerX;
    private double centerY;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getRadius()
    {
        return radius;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public double getCenterX()
    {
        return centerX;
    }

    public void setCenterX(double centerX)
    {
        this.centerX = centerX;
    }

    public double getCenterY()
    {
        return centerY;
    }

    public void setCenterY(double centerY)
    {
        this.centerY = centerY;
    }

    /**
     * Starts with empty strings and zeros, so the getters return non-null strings unless a setter
     * stores null.
     */
    public SDKGeofenceArea()
    {
        this.name = "";
        this.radius = 0;
        this.uniqueId = "";
        this.centerX = 0;
        this.centerY = 0;
    }

    public SDKGeofenceArea(String name, int radius, String uniqueId, double centerX, double centerY) {
        this.name = name;
        this.radius = radius;
        this.uniqueId = uniqueId;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public String formatCoordinates(int radius, int distance)
    {
        // Formats only its arguments and ignores the object's fields; for example,
        // formatCoordinates(5, 10) returns "(5,10)".
        return "(" + radius + "," + distance + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SDKGeofenceArea that = (SDKGeofenceArea) o;
        return radius == that.radius &&
                Objects.areEqual(centerX, that.centerX) &&
                Objects.areEqual(centerY, that.centerY) &&
                Objects.areEqual(name, that.name) &&
                Objects.areEqual(uniqueId, that.uniqueId);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal areas get equal hash codes.
        return Objects.hash(name, radius, uniqueId, centerX, centerY);
    }

    @Override
    public String toString() {
        return "(Name: " + name + ", Radius: " + radius + ", UniqueID: " + uniqueId
                + ", Location: (" + centerX + "," + centerY +") )";
    }
}
