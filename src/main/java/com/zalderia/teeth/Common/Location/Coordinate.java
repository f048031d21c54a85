package com.zalderia.teeth.Common.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

/**
 * Интерфейс для предотвращения дублирования кода.
 * Методы этого интефейса запускают процесс загрузки данных о местоположении и получают данные
 * о местоположении клиента
 */

public interface Coordinate {
    /**
     * Использования разных Listener-ов дает возможность получить разные данные о координатах.
     *
     * @param locationManager - Особый тип данных, который позволяет нам запросить у системы
     *                        обновления местоположения.
     * @param locationListener - Listener, который получает обновления местоположения.
     * @param context - Для проверки разрешений на определение местоположения.
     */
        void goCoord (LocationManager locationManager, LocationListener locationListener, Context context);

    /**
     * Сохранение в объект класса координаты, представленные в виде широты и долготы.
     *
     * @param location - получение данных о местоположении.
     * @return объект с сохраненными данными о местоположение.
     */
        CoordXY getCoordinate (Location location);
}
