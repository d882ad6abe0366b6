/*
 * Holds two mutable long values, first and second, reachable both as public fields and through
 * plain getters and setters.
 */
package app.repository;

public class LongPair {
    public long second;
    public long first;

    public long getSecond(){
        return second;
    }
    public long getFirst(){
        return first;
    }

    public void setSecond(long second){
        this.second = second;
    }

    public void setFirst(long first){
        this.first = first;
    }
}
