/*
 * Holds a circular region as a mutable value: a name, an identifier, an integer radius and two
 * double coordinates. It has getters and setters, a text form, and equality and hashing over all
 * five fields.
 */
package com.lanrilor.sdk.configuration;

import app.util2.ObjectUtils;

public class GeofenceRegion
{

    public String name;
    public int radius;
    public String uniqueId;
    public double x;
    public double y;

    /**
     * Strings start empty rather than null and numbers start at zero, so a region built this way
     * prints no null values until a setter changes that.
     */
    public GeofenceRegion()
    {
        name = "";
        radius = 0;
        uniqueId = "";
        x = 0.0D;
        y = 0.0D;
    }

    public GeofenceRegion(String name, int radius, String uniqueId, double x, double y)
    {
        this.name = name;
        this.radius = radius;
        this.uniqueId = uniqueId;
        this.x = x;
        this.y = y;
    }

    /**
     * Uses only its int arguments, not the region's x and y fields, so formatCoordinates(3, 4)
     * returns "(3,4)" whatever the region holds.
     */
    public String formatCoordinates(int x, int y)
    {
        return "(" + x + "," + y + ")";
    }

    public String getName()
    {
        return name;
    }

    public int getRadius()
    {
        return radius;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    public double getX()
    {
        return x;
    }

    /**
     * Compares the same five fields that hashCode hashes, so regions that are equal also hash
     * alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        GeofenceRegion that = (GeofenceRegion)o;
        return radius == that.radius && ObjectUtils.equalsNullSafe(Double.valueOf(x), Double.valueOf(that.x)) && ObjectUtils.equalsNullSafe(Double.valueOf(y), Double.valueOf(that.y)) && ObjectUtils.equalsNullSafe(name, that.name) && ObjectUtils.equalsNullSafe(uniqueId, that.uniqueId);
    }

    public double getY()
    {
        return y;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    @Override
    public int hashCode()
    {
        return ObjectUtils.hashAll(new Object[] {
            name, Integer.valueOf(radius), uniqueId, Double.valueOf(x), Double.valueOf(y)
        });
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    /**
     * Example: name "A", radius 5, id "u1", x 1.0 and y 2.0 give "(Name: A, Radius: 5, UniqueID:
     * u1, Location: (1.0,2.0) )".
     */
    @Override
    public String toString()
    {
        return "(Name: " + name + ", Radius: " + radius + ", UniqueID: " + uniqueId + ", Location: (" + x + "," + y + ") )";
    }
}
