package com.zalderia.teeth.Common.Location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

/**
 * Класс реализует интерфейс координата и позволяет получить данные о местоположении,
 * используя сигналы NET.
 */

public class CoordinateNET implements Coordinate {
    @Override
    public void goCoord(LocationManager locationManager,
                        LocationListener locationListener,
                        Context context) {

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Without a location permission nothing is requested. Updates arrive
        // at most every 10000 ms and only after a 10 m move, on the calling thread's Looper.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                10000,
                10,
                locationListener);
    }

    @Override
    public CoordXY getCoordinate(Location location) {
        CoordXY coordXY = new CoordXY();
        // X holds latitude and Y holds longitude. location must not be null.
        coordXY.setX(location.getLatitude());
        coordXY.setY(location.getLongitude());
        return coordXY;
    }
}
