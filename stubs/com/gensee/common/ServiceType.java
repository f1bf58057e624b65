// Stand-in for the Gensee SDK (not served): service types of a Gensee site.
package com.gensee.common;

public enum ServiceType {
    ST_MEETING, ST_TRAINING, ST_CASTLINE
}
