/*
 * Plain holder for the parts of a response: status code, result code and message; new access and
 * refresh tokens; one player and a list of players; a question set; rank and weekly-point strings;
 * and several counters. Each field has a getter and setter pair, with no other logic. The fields
 * are package-private, so classes in this package can read or write them directly without going
 * through the accessors.
 */
package com.renrovex.mindlandmath.model;

import java.util.Date;
import java.util.List;

public class ResponseData {

    /**
     * The getter and setter hand over this list reference as it is, so changes made through either
     * side show up in the other.
     */
    List<MathGameQuestion> questionSet;
    InitData initData;
    MathGamePlayer mathPlayer;
    String mathGameWeeklyPoint;
    String mathGameWeeklyRank;
    String mathGameTotalRank;
    /**
     * The Integer fields stay null when absent, so callers must null-check them before unboxing to
     * int.
     */
    Integer dailyRewardedCount;
    String accessToken;
    String refreshToken;
    Integer noAdsLevel;
    /**
     * These primitive counts default to 0 when unset, so "absent" cannot be told apart from a real
     * zero.
     */
    int inboxCount;
    int userProductCount;
    int lastCheckCount;
    String message;
    Integer httpStatus;
    Integer resultCode;
    /**
     * Held as a string rather than a number, like the rank and weekly-point fields.
     */
    String likeCount;
    Date lastDate;
    List<MathGamePlayer> mathGamePlayers;

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    public List<MathGameQuestion> getQuestionSet() {
        return questionSet;
    }

    public List<MathGamePlayer> getMathGamePlayers() {
        return mathGamePlayers;
    }

    public void setMathGamePlayers(List<MathGamePlayer> mathGamePlayers) {
        this.mathGamePlayers = mathGamePlayers;
    }

    public void setQuestionSet(List<MathGameQuestion> questionSet) {
        this.questionSet = questionSet;
    }

    public MathGamePlayer getMathPlayer() {
        return mathPlayer;
    }

    public void setMathPlayer(MathGamePlayer mathPlayer) {
        this.mathPlayer = mathPlayer;
    }

    public String getMathGameWeeklyPoint() {
        return mathGameWeeklyPoint;
    }

    public void setMathGameWeeklyPoint(String mathGameWeeklyPoint) {
        this.mathGameWeeklyPoint = mathGameWeeklyPoint;
    }

    public String getMathGameWeeklyRank() {
        return mathGameWeeklyRank;
    }

    public void setMathGameWeeklyRank(String mathGameWeeklyRank) {
        this.mathGameWeeklyRank = mathGameWeeklyRank;
    }

    public String getMathGameTotalRank() {
        return mathGameTotalRank;
    }

    public void setMathGameTotalRank(String mathGameTotalRank) {
        this.mathGameTotalRank = mathGameTotalRank;
    }

    public Integer getDailyRewardedCount() {
        return dailyRewardedCount;
    }

    public void setDailyRewardedCount(Integer dailyRewardedCount) {
        this.dailyRewardedCount = dailyRewardedCount;
    }

    public Integer getNoAdsLevel() {
        return noAdsLevel;
    }

    public void setNoAdsLevel(Integer noAdsLevel) {
        this.noAdsLevel = noAdsLevel;
    }


    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public int getUserProductCount() {
        return userProductCount;
    }

    public void setUserProductCount(int userProductCount) {
        this.userProductCount = userProductCount;
    }

    public int getInboxCount() {
        return inboxCount;
    }

    public void setInboxCount(int inboxCount) {
        this.inboxCount = inboxCount;
    }

    public int getLastCheckCount() {
        return lastCheckCount;
    }

    public void setLastCheckCount(int lastCheckCount) {
        this.lastCheckCount = lastCheckCount;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }


    /**
     * Same plain return as the other getters; the this qualifier changes nothing.
     */
    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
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

}
