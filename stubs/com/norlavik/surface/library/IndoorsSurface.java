package com.norlavik.surface.library;

import com.norlavik.library.model.Building;
import com.norlavik.library.model.Zone;
import com.norlavik.shared.Coordinate;

/**
 * STAND-IN for the map surface of the map renderer, which is not part of this project. It draws no
 * map: it keeps what it is given (the building, the position with its accuracy, the orientation,
 * the selected zone and the map settings) and counts the zoom level up and down, so that callers
 * and tests can read it all back.
 */
public class IndoorsSurface {

    private int zoomLevel;
    private Building building;
    private Coordinate position;
    private int accuracy;
    private float orientation;
    private Zone selectedZone;
    private boolean overviewMapEnabled;
    private boolean lockOnMe;
    private boolean showAllZones;
    private boolean lowLatencyDot;
    private boolean showDebugInfo;
    private boolean dotOnRails;
    private double dotOnRailsJumpDistance;

    public void zoomIn() {
        zoomLevel++;
    }

    public void zoomOut() {
        zoomLevel--;
    }

    /**
     * 0 at the start, one up for each zoomIn and one down for each zoomOut.
     */
    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setBuilding(Building building) {
        this.building = building;
    }

    public Building getBuilding() {
        return building;
    }

    /**
     * The position in millimetres with the floor level as z, and its accuracy in millimetres.
     */
    public void setPosition(Coordinate position, int accuracy) {
        this.position = position;
        this.accuracy = accuracy;
    }

    public Coordinate getPosition() {
        return position;
    }

    public int getAccuracy() {
        return accuracy;
    }

    /**
     * The heading of the location arrow, in degrees.
     */
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public float getOrientation() {
        return orientation;
    }

    public void setSelectedZone(Zone zone) {
        this.selectedZone = zone;
    }

    public Zone getSelectedZone() {
        return selectedZone;
    }

    public void setOverviewMapEnabled(boolean enabled) {
        this.overviewMapEnabled = enabled;
    }

    public boolean isOverviewMapEnabled() {
        return overviewMapEnabled;
    }

    public void setLockOnMe(boolean lockOnMe) {
        this.lockOnMe = lockOnMe;
    }

    public boolean isLockOnMe() {
        return lockOnMe;
    }

    public void setShowAllZones(boolean showAllZones) {
        this.showAllZones = showAllZones;
    }

    public boolean isShowAllZones() {
        return showAllZones;
    }

    public void setLowLatencyDot(boolean lowLatencyDot) {
        this.lowLatencyDot = lowLatencyDot;
    }

    public boolean isLowLatencyDot() {
        return lowLatencyDot;
    }

    public void setShowDebugInfo(boolean showDebugInfo) {
        this.showDebugInfo = showDebugInfo;
    }

    public boolean isShowDebugInfo() {
        return showDebugInfo;
    }

    /**
     * Keeps the dot on the map's paths, jumping at most the given distance (in mm).
     */
    public void setDotOnRails(boolean dotOnRails, double jumpDistance) {
        this.dotOnRails = dotOnRails;
        this.dotOnRailsJumpDistance = jumpDistance;
    }

    public boolean isDotOnRails() {
        return dotOnRails;
    }

    public double getDotOnRailsJumpDistance() {
        return dotOnRailsJumpDistance;
    }
}
