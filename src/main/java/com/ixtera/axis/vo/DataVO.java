/*
 * Describes one content item: its identifiers, text fields, media URLs, counts, per-user flags,
 * slide and quiz progress, and nested slide and quiz page lists. Almost every member is a direct
 * getter and setter pair with no checks or side effects. Most string fields start as "", so
 * callers can compare them without a null check. optionalName and optionalSubName start null, but
 * their getters return "" in place of null. The constructor gives each instance its own empty
 * recommended-by list and a new PerishableVO, so both are non-null unless a setter later replaces
 * them with null.
 */
package com.ixtera.axis.vo;

import java.util.ArrayList;

public class DataVO {

	private String type="";
	private String cid ="";
	private String title="";
	private String speaker="";
	private String time="";
	private String thumburl="";
	private String contentUrl="";
	private String videourllow = "";
	private String videourlmedium = "";
	private String videourlhigh = "";
	private String category="";
	private String info="";
	private String mode="";
	private String sharable="";
	private String notification="";
	private String date="";
	private String ackType="";
	/**
	 * Unlike most fields these are long counts rather than strings, so they start at 0 rather than
	 * "".
	 */
	private long views;
	private long likes;
	private String venue ="";
	/**
	 * Created in the constructor, so a new item always has one. setPerishableVO can swap in
	 * another instance or null.
	 */
	private PerishableVO perishableVO;
	
	/**
	 * Left null here, but getOptionalName and getOptionalSubName turn null into "". A reader never
	 * sees null, even before any set.
	 */
	private String optionalName ;	
	private String optionalSubName;
	
	private String authorDesignation="";
	private String authorDescription="";
	
	/**
	 * These per-user state flags all start false. Recommendable below is the one flag that starts
	 * true.
	 */
	private  boolean isBookMarked;
	private boolean isRead;
	private boolean isFav;
	private boolean isCalendarSet;
	private boolean canShow;
    private boolean showTOC = false;
	private boolean fromSearch;

	/**
	 * A separate DataVO attached as this item's quiz through setQuizVO. It stays null until set.
	 */
	private DataVO oQuizVO;
	
	
	
	/**
	 * Starts at -1 rather than 0, so an index that was never assigned can be told apart from the
	 * first position.
	 */
	private int index=-1;
	private boolean Recommendable = true;
	/**
	 * Left unset here and filled with an empty list by the constructor, so every new instance has
	 * a non-null list.
	 */
	private ArrayList<RecommendedByVO> recommendedBYList;

	/**
	 * Starts at -1 like index. slidesWatched and slideWatchedTime start at 0.
	 */
	private int lastViewdImageSlide =-1;
	private int slidesWatched;
	private long slideWatchedTime;

	/**
	 * Quiz settings kept as strings, each starting as "". The attempt counts are stored as text
	 * and never parsed in this class.
	 */
	private String quizType= "";
	private String quizMode = "";
	private String attemps = "";
	private String attemptsLeft = "";

	/**
	 * An int, not a boolean, starting at 0. The setter stores any value without a range check.
	 */
	private int isLock;

	/**
	 * Both lists start empty and non-null. The getters return the lists themselves, so edits made
	 * through them change this item.
	 */
	private ArrayList<SlidesVO> _slideList=new ArrayList<SlidesVO>();
	private ArrayList<QuizPagesVO> _quizList=new ArrayList<QuizPagesVO>();

	private boolean exclaimOn;
	private boolean isPrefetched;

	
	/**
	 * A plain string like date. No format is enforced or parsed here.
	 */
	private String modifyDate="";

	public DataVO() {

		setRecommendedBYList(new ArrayList<RecommendedByVO>());
		perishableVO = new PerishableVO();
	}

	public void setType(String type) {
		this.type=type;
	}

	public String getType() {
		return type;
	}

	public void setCid(String cid) {
		this.cid=cid;
	}

	public String getCid() {
		return cid;
	}

	public void setTitle(String title) {
		this.title=title;
	}

	public String getTitle() {
		return title;
	}

	public void setSpeaker(String speaker) {
		this.speaker=speaker;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setTime(String time) {
		this.time=time;
	}
	public String getTime(){
		return time;
	}
	public void setThumburl(String thumburl) {
		this.thumburl=thumburl;
	}

	public String getThumburl(){
		return thumburl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl=contentUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setCategory(String category) {
		this.category=category;
	}

	public String getCategory(){
		return category;
	}

	public void setInfo(String info) {
		this.info=info;
	}

	public String getInfo(){
		return info;
	}

	public void setMode(String mode) {
		this.mode=mode;
	}

	public String getMode(){
		return mode;
	}

	public void setSharable(String sharable) {
		this.sharable=sharable;
	}

	public String getSharable(){
		return sharable;
	}

	public void setNotification(String notification) {
		this.notification=notification;
	}

	public String getNotification(){
		return notification;
	}

	public void setDate(String date) {
		this.date=date;
	}

	public String getDate(){
		return date;
	}

	public void setBookMarked(boolean isBookMarked) {
		this.isBookMarked =isBookMarked;
	}

	public boolean isBookMarked(){
		return isBookMarked;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isRead(){
		return isRead;
	}

	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	public boolean isCanShow(){
		return canShow;
	}

	public void setAckType(String ackType) {
		this.ackType=ackType;
	}

	public String getAckType(){
		return ackType;
	}

	public void set_slideList(ArrayList<SlidesVO> slideList) {
		this._slideList = slideList;
	}

	public ArrayList<SlidesVO> get_slideList() {
		return _slideList;
	}

	public void setLastViewdImageSlide(int lastViewdImageSlide) {
		this.lastViewdImageSlide = lastViewdImageSlide;
		
	}
	
	public int getLastViewdImageSlide() {
		return lastViewdImageSlide;
	}

	public void setSlidesWatched(int slidesWatched){
		this.slidesWatched =slidesWatched;
	}

	public int getSlidesWatched(){
		return slidesWatched;
	}

	public String getQuizType(){
		return quizType;
	}

	public void setQuizType(String quizType){
		this.quizType=quizType;
	}

	public String getQuizMode(){
		return quizMode;
	}

	public void setQuizMode(String quizMode){
		this.quizMode =quizMode;
	}

	public String getAttemps(){
		return attemps;
	}

	public void setAttemps(String attemps){
		this.attemps =attemps;
	}

	public ArrayList<QuizPagesVO> get_quizList(){
		return _quizList;
	}

	public void set_quizList(ArrayList<QuizPagesVO> quizList){
		this._quizList =quizList;
	}

	public String getAttemptsLeft(){
		return attemptsLeft;
	}

	public void setAttemptsLeft(String attemptsLeft){
		this.attemptsLeft =attemptsLeft;
	}

	public long getSlideWatchedTime() {
		return slideWatchedTime;
	}

	public void setSlideWatchedTime(long slideWatchedTime) {
		this.slideWatchedTime = slideWatchedTime;
	}


	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	public boolean isExclaimOn() {
		return exclaimOn;
	}

	public void setExclaimOn(boolean exclaimOn) {
		this.exclaimOn = exclaimOn;
	}


	public boolean isPrefetched() {
		return isPrefetched;
	}

	public void setPrefetched(boolean isPrefetched) {
		this.isPrefetched = isPrefetched;
	}

	public String getVideourllow() {
		return videourllow;
	}

	public void setVideourllow(String videourllow) {
		this.videourllow = videourllow;
	}


	public String getVideourlmedium() {
		return videourlmedium;
	}

	public void setVideourlmedium(String videourlmedium) {
		this.videourlmedium = videourlmedium;
	}

	public String getVideourlhigh() {
		return videourlhigh;
	}

	public void setVideourlhigh(String videourlhigh) {
		this.videourlhigh = videourlhigh;
	}

	public String getVenue() {
		return venue;
	}
	public void setVenue(String venue) {
		this.venue = venue;
	}

	public PerishableVO getPerishableVO() {
		return perishableVO;
	}

	public void setPerishableVO(PerishableVO perishableVO) {
		this.perishableVO = perishableVO;
	}

	public long getLikes() {
		return likes;
	}

	public void setLikes(long likes) {
		this.likes = likes;
	}

	public long getViews() {
		return views;
	}

	public void setViews(long views) {
		this.views = views;
	}


	public int getIsLock() {
		return isLock;
	}

	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}

	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public String getAuthorDesignation() {
		return authorDesignation;
	}

	public void setAuthorDesignation(String authorDesignation) {
		this.authorDesignation = authorDesignation;
	}

	public String getAuthorDescription() {
		return authorDescription;
	}

	public void setAuthorDescription(String authorDescription) {
		this.authorDescription = authorDescription;
	}


	public boolean isCalendarSet() {
		return isCalendarSet;
	}

	public void setCalendarSet(boolean isCalendarSet) {
		this.isCalendarSet = isCalendarSet;
	}


	public boolean isRecommendable() {
		return Recommendable;
	}

	public void setRecommendable(boolean recommendable) {
		Recommendable = recommendable;
	}

	public ArrayList<RecommendedByVO> getRecommendedBYList() {
		return recommendedBYList;
	}

	public void setRecommendedBYList(ArrayList<RecommendedByVO> recommendedBYList) {
		this.recommendedBYList = recommendedBYList;
	}
	
	public String getOptionalName() {
		// Maps null to "" so callers can use the result directly. An empty string that was set
		// explicitly comes back the same way, so the two cases look alike.
		return optionalName == null ? "":optionalName;
	}

	public void setOptionalName(String optionalName) {
		this.optionalName = optionalName;
	}

	public String getOptionalSubName() {
		return optionalSubName== null ? "":optionalSubName;
	}

	public void setOptionalSubName(String optionalSubName) {
		this.optionalSubName = optionalSubName;
	}

	public boolean isShowTOC() {
		return showTOC;
	}

	public void setShowTOC(boolean showTOC) {
		this.showTOC = showTOC;
	}
	
	public boolean isFromSearch() {
		return fromSearch;
	}
	
	public void setFromSearch(boolean fromSearch) {
		this.fromSearch = fromSearch;
	}

	public void setQuizVO(DataVO dataVO){
		this.oQuizVO = dataVO;
	}

	/**
	 * Returns null for an item that has no quiz attached.
	 */
	public DataVO getQuizVO(){
		return oQuizVO;
	}
	
	public String getModifyDate() {
		return modifyDate;
	}
	
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

}
