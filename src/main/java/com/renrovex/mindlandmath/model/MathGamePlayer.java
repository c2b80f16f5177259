/*
 * Serializable player record holding identity, tokens, nickname, champion counts, points, levels
 * and device details, with a plain getter and setter for each field. The settings dialog reads it
 * from shared preferences, and ResponseData carries it. Four counters (speedchamp, dailychamp,
 * weeklychamp, point) are defaulted lazily: their getters write 0 into a null field before
 * returning it, so reading one can change the object. Equality and hashing look only at id. Two
 * players with the same id are equal whatever their other fields hold, and two players whose ids
 * are both null are also equal.
 */
package com.renrovex.mindlandmath.model;

import java.io.Serializable;
import java.util.Date;

public class MathGamePlayer implements Serializable {

    /**
     * Returns 0 rather than null and stores that 0, so later direct field access sees 0 as well.
     */
    public Integer getSpeedchamp() {
        if (speedchamp == null)
            speedchamp = 0;
        return speedchamp;
    }

    public Double getSpeedRecord() {
        return speedRecord;
    }

    public void setSpeedRecord(Double speedRecord) {
        this.speedRecord = speedRecord;
    }

    public void setSpeedchamp(Integer speedchamp) {
        this.speedchamp = speedchamp;
    }

    public String getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(String dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    /**
     * Sets only id, which is the one field that equals and hashCode compare.
     */
    public MathGamePlayer(String id) {
        this.id = id;
    }

    public String getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(String totalLevel) {
        this.totalLevel = totalLevel;
    }

    public String getWeeklyLevel() {
        return weeklyLevel;
    }

    public void setWeeklyLevel(String weeklyLevel) {
        this.weeklyLevel = weeklyLevel;
    }

    public String getWeeklyPoint() {
        return weeklyPoint;
    }

    public void setWeeklyPoint(String weeklyPoint) {
        this.weeklyPoint = weeklyPoint;
    }

    /**
     * Kept fixed so that serialized copies stay readable; changing it makes earlier serialized
     * forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String accessToken;
    private String refreshToken;
    private String nick;
    private Integer joker;
    private Integer dailychamp;
    private Integer weeklychamp;
    private Integer speedchamp;
    private Integer point;
    private Date intime;
    private Date updatetime;
    private String email;
    private String password;
    private String appVer;
    private String firebaseToken;
    private String device;
    private String deviceId;
    /**
     * Levels and the weekly and daily points are held as strings, whereas point and the champion
     * counts are Integers.
     */
    private String totalLevel;
    private String weeklyLevel;
    private Integer levelRecord;
    private Double speedRecord;
    private String weeklyPoint;
    private String dailyPoint;


    /**
     * Leaves every field null; the settings dialog builds one this way and sets only the nick.
     */
    public MathGamePlayer() {
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Integer getJoker() {
        return joker;
    }

    public void setJoker(Integer joker) {
        this.joker = joker;
    }

    public Integer getLevelRecord() {
        return levelRecord;
    }

    public void setLevelRecord(Integer levelRecord) {
        this.levelRecord = levelRecord;
    }

    /**
     * Same lazy zero default as getSpeedchamp.
     */
    public Integer getDailychamp() {
        if (dailychamp == null)
            dailychamp = 0;
        return dailychamp;
    }

    public void setDailychamp(Integer dailychamp) {
        this.dailychamp = dailychamp;
    }

    public Integer getWeeklychamp() {
        if (weeklychamp == null)
            weeklychamp = 0;
        return weeklychamp;
    }

    public void setWeeklychamp(Integer weeklychamp) {
        this.weeklychamp = weeklychamp;
    }

    /**
     * Same lazy zero default, so callers may unbox the result without a null check.
     */
    public Integer getPoint() {
        if (point == null)
            point = 0;
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getIntime() {
        return intime;
    }

    public void setIntime(Date intime) {
        this.intime = intime;
    }


    /**
     * Derived from id alone, which keeps it consistent with equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MathGamePlayer)) {
            return false;
        }
        MathGamePlayer other = (MathGamePlayer) object;
        // Returns false when exactly one id is null, or when both are set and differ. Two null ids
        // fall through to true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "com.renrovex.mindland.model.MathGamePlayer[ id=" + id + " ]";
    }

}
