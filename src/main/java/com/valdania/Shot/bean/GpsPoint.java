package com.valdania.Shot.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A GPS position. 0/0 means no fix yet.
 */
public class GpsPoint {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads a project's GPS text, points separated by ";" and each written "latitude,longitude".
     * Parts that are not such a pair are skipped.
     */
    public static List<GpsPoint> StrToPoints(String proGps) {
        List<GpsPoint> points = new ArrayList<GpsPoint>();
        if (proGps == null) {
            return points;
        }
        for (String item : proGps.split(";")) {
            String[] latLng = item.split(",");
            if (latLng.length != 2) {
                continue;
            }
            try {
                GpsPoint point = new GpsPoint();
                point.setLatitude(Double.parseDouble(latLng[0].trim()));
                point.setLongitude(Double.parseDouble(latLng[1].trim()));
                points.add(point);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return points;
    }
}
