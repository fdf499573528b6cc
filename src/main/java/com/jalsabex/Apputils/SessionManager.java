/*
 * Keeps state shared across screens in static fields: selected recipes and flavors, the loaded
 * recipe and flavor lists, per-tab activity stacks and a few flags. Static accessors reach their
 * fields directly, while the detail-recipe and sharing accessors are instance methods, reached
 * through getSingletonObject(), which creates the single instance and the five activity stacks on
 * first use. Every accessor, static or instance, reads and writes static fields, so a value set
 * from one screen is seen by all the others until it is overwritten. setFlavorsArray also rebuilds
 * flavorsMap, keeping the id lookup in step with the list.
 */
package com.jalsabex.Apputils;

import android.app.Activity;

import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.model.HomeLivePhotographySection;
import com.jalsabex.flavorites.model.HomePartySection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class SessionManager {
	private static HomePartySection fbPartyobject;
	private static HomeLivePhotographySection fbPhotoObject;

	private static RecipeDB fbRecipeobject;
	private static RecipeDB favoriteDetailRecipe;
	private static RecipeDB flavorDetailRecipe;
	private static RecipeDB homeDetailRecipe;
	private static RecipeDB topratedDetailRecipe;
	private static ArrayList<FlavorsDB> flavorsArray;
	private static ArrayList<RecipeDB> recipeArray;
	private static ArrayList<FlavorsDB> featuredRecipeObject;
	private static Map<Integer, FlavorsDB> flavorsMap;
	
	private static RecipeDB RDetailRecipe;
	private static SessionManager singletonObject;
	
	
	
	/**
	 * Defaults to false and changes only through the setter below; the field is declared after its
	 * accessors, which Java allows for static fields.
	 */
	public  static boolean isFeaturedAlreadyStarted() {
		return isFeaturedAlreadyStarted;
	}

	public  static void setFeaturedAlreadyStarted(
			boolean isFeaturedAlreadyStarted) {
		SessionManager.isFeaturedAlreadyStarted = isFeaturedAlreadyStarted;
	}

	private static boolean isFeaturedAlreadyStarted =false;
	public static boolean isComingFromFeaturedList() {
		return isComingFromFeaturedList;
	}

	public static void setComingFromFeaturedList(boolean isComingFromFeaturedList) {
		SessionManager.isComingFromFeaturedList = isComingFromFeaturedList;
	}

	private static boolean isComingFromFeaturedList = false;

	public static FlavorsDB getSelectedFlavorForFeatured() {
		return selectedFlavorForFeatured;
	}

	public static void setSelectedFlavorForFeatured(
			FlavorsDB selectedFlavorForFeatured) {
		SessionManager.selectedFlavorForFeatured = selectedFlavorForFeatured;
	}

	private static FlavorsDB selectedFlavorForFeatured = null;
	/**
	 * Activities are held in static fields, so a stored Activity stays reachable until it is
	 * replaced by another one or by null.
	 */
	public static Activity getMyFeaturedRecipeActivity() {
		return myFeaturedRecipeActivity;
	}

	public static void setMyFeaturedRecipeActivity(Activity myFeaturedRecipeActivity) {
		SessionManager.myFeaturedRecipeActivity = myFeaturedRecipeActivity;
	}

	public static Activity getMyFavActivity() {
		return myFavActivity;
	}

	public static void setMyFavActivity(Activity myFavActivity) {
		SessionManager.myFavActivity = myFavActivity;
	}

	private static Activity myFeaturedRecipeActivity = null;
	
	private static Activity myFavActivity = null;
	public static boolean isComingFromList() {
		return isComingFromList;
	}

	public static void setComingFromList(boolean isComingFromList) {
		SessionManager.isComingFromList = isComingFromList;
	}

	private static boolean isComingFromList = false;
	/**
	 * The stack getters return null until getSingletonObject() has run once, since only that
	 * method and the setters assign the stacks.
	 */
	public static Stack<Activity> getActivityFlavorStack() {
		return activityFlavorStack;
	}

	public static  void setActivityFlavorStack(Stack<Activity> activityFlavorStack) {
		SessionManager.activityFlavorStack = activityFlavorStack;
	}

	public static Stack<Activity> getActivityFeaturedStack() {
		return activityFeaturedStack;
	}

	public  static void setActivityFeaturedStack(
			Stack<Activity> activityFeaturedStack) {
		SessionManager.activityFeaturedStack = activityFeaturedStack;
	}
	/**
	 * @return the activityTopRatedStack
	 */
	public static Stack<Activity> getActivityTopRatedStack() {
		return activityTopRatedStack;
	}

	/**
	 * @param activityTopRatedStack
	 *            the activityTopRatedStack to set
	 */
	public static  void setActivityTopRatedStack(
			Stack<Activity> activityTopRatedStack) {
		SessionManager.activityTopRatedStack = activityTopRatedStack;
	}

	/**
	 * @return the activityFavoriteStack
	 */
	public static Stack<Activity> getActivityFavoriteStack() {
		return activityFavoriteStack;
	}
	
	
	/**
	 * @param activityFavoriteStack
	 *            the activityFavoriteStack to set
	 */
	public static  void setActivityFavoriteStack(Stack<Activity> activityFavoriteStack) {
		SessionManager.activityFavoriteStack = activityFavoriteStack;
	}

	/**
	 * @return the activityStack
	 */
	public static Stack<Activity> getActivityStack() {
		return activityStack;
	}


	/**
	 * @param activityStack
	 *            the activityStack to set
	 */
	public static  void setActivityStack(Stack<Activity> activityStack) {
		SessionManager.activityStack = activityStack;
	}

	/**
	 * All five stacks start null; when getSingletonObject() creates the instance it assigns new
	 * empty stacks, replacing any stack set earlier through the setters.
	 */
	private static Stack<Activity> activityFlavorStack = null;
	private static Stack<Activity> activityFeaturedStack = null;
	private static Stack<Activity> activityTopRatedStack = null;
	private static Stack<Activity> activityFavoriteStack = null;
	private static Stack<Activity> activityStack = null;
	/**
	 * @return the selectedFlavor
	 */
	public static FlavorsDB getSelectedFlavor() {
		return selectedFlavor;
	}

	/**
	 * @param selectedFlavor
	 *            the selectedFlavor to set
	 */
	public static void setSelectedFlavor(FlavorsDB selectedFlavor) {
		SessionManager.selectedFlavor = selectedFlavor;
	}

	private static FlavorsDB selectedFlavor = null;

	/**
	 * @return the homeDetailRecipe
	 */
	public RecipeDB getHomeDetailRecipe() {
		return homeDetailRecipe;
	}

	/**
	 * @return the fbRecipeobject
	 */
	public RecipeDB getFbRecipeobject() {
		return fbRecipeobject;
	}


	/**
	 * @param fbRecipeobject
	 *            the fbRecipeobject to set
	 */
	public void setFbRecipeobject(RecipeDB fbRecipeobject) {
		// Assigns through this, but the field is static, so the value is shared by every instance
		// rather than kept per object.
		this.fbRecipeobject = fbRecipeobject;
	}
	
	/**
	 * @return the fbPartyobject
	 */
	public HomePartySection getPartyFbRecipeobject() {
		return fbPartyobject;
	}


	/**
	 * @param fbPartyobject
	 *            the fbPartyobject to set
	 */
	public void setPartyFbRecipeobject(HomePartySection fbPartyobject) {
		this.fbPartyobject = fbPartyobject;
	}

	/**
	 * @param homeDetailRecipe
	 *            the homeDetailRecipe to set
	 */
	public void setHomeDetailRecipe(RecipeDB homeDetailRecipe) {
		this.homeDetailRecipe = homeDetailRecipe;
	}

	/**
	 * @return the flavorDetailRecipe
	 */
	public RecipeDB getFlavorDetailRecipe() {
		return flavorDetailRecipe;
	}

	/**
	 * @param flavorDetailRecipe
	 *            the flavorDetailRecipe to set
	 */
	public void setFlavorDetailRecipe(RecipeDB flavorDetailRecipe) {
		this.flavorDetailRecipe = flavorDetailRecipe;
	}


	/**
	 * @return the rDetailRecipe
	 */
	public RecipeDB getRDetailRecipe() {
		return RDetailRecipe;
	}

	/**
	 * @param rDetailRecipe
	 *            the rDetailRecipe to set
	 */
	public void setRDetailRecipe(RecipeDB rDetailRecipe) {
		RDetailRecipe = rDetailRecipe;
	}

	/**
	 * @return the topratedDetailRecipe
	 */
	public RecipeDB getTopratedDetailRecipe() {
		return topratedDetailRecipe;
	}

	/**
	 * @param topratedDetailRecipe
	 *            the topratedDetailRecipe to set
	 */
	public void setTopratedDetailRecipe(RecipeDB topratedDetailRecipe) {
		this.topratedDetailRecipe = topratedDetailRecipe;
	}

	/**
	 * @return the favoriteDetailRecipe
	 */
	public RecipeDB getFavoriteDetailRecipe() {
		return favoriteDetailRecipe;
	}
	
	
	

	/**
	 * @param favoriteDetailRecipe
	 *            the favoriteDetailRecipe to set
	 */
	public void setFavoriteDetailRecipe(RecipeDB favoriteDetailRecipe) {
		this.favoriteDetailRecipe = favoriteDetailRecipe;
	}
	
	/**
	 * Replaces the instance without creating the activity stacks, so a non-null value set before
	 * the first getSingletonObject() call leaves the stacks null unless they are set through their
	 * own setters.
	 */
	public static void setSingletonObject(SessionManager singletonObject) {
		SessionManager.singletonObject = singletonObject;
	}

	public static ArrayList<FlavorsDB> getFlavorsArray() {
		return flavorsArray;
	}

	/**
	 * The list is stored first, then flavorsMap is rebuilt from scratch; a null list throws
	 * NullPointerException in the loop after flavorsArray and an empty flavorsMap are already in
	 * place, and flavors with ids 1, 2, 1 leave two map entries, with id 1 pointing to the third
	 * flavor.
	 */
	public  static void setFlavorsArray(ArrayList<FlavorsDB> flavorsArray) {
		SessionManager.flavorsArray = flavorsArray;
		// Index the flavors by id for quick lookup
		flavorsMap = new HashMap<Integer, FlavorsDB>();
		for(FlavorsDB flavor : flavorsArray){
			flavorsMap.put(flavor.getFlavor_id(), flavor);
		}
	}

	public static ArrayList<RecipeDB> getRecipeArray() {
		return recipeArray;
	}

	public static void setRecipeArray(ArrayList<RecipeDB> recipeArray) {
		SessionManager.recipeArray = recipeArray;
	}

	public static ArrayList<FlavorsDB> getFeaturedRecipeObject() {
		return featuredRecipeObject;
	}

	public static void setFeaturedRecipeObject(
			ArrayList<FlavorsDB> featuredRecipeObject) {
		SessionManager.featuredRecipeObject = featuredRecipeObject;
	}

	public static Map<Integer, FlavorsDB> getFlavorsMap() {
		return flavorsMap;
	}

	/**
	 * Replaces the map alone, so it no longer has to match flavorsArray; the next setFlavorsArray
	 * call rebuilds it from the list.
	 */
	public static void setFlavorsMap(Map<Integer, FlavorsDB> flavorsMap) {
		SessionManager.flavorsMap = flavorsMap;
	}

	/**
	 * Synchronized so two threads calling at once cannot both see null and create two instances,
	 * each with its own set of stacks.
	 */
	public static synchronized SessionManager getSingletonObject()  {
		if (singletonObject == null) {
			singletonObject = new SessionManager();
			activityFeaturedStack= new Stack<Activity>();
			activityFlavorStack = new Stack<Activity>();
			activityStack = new Stack<Activity>();
			activityTopRatedStack = new Stack<Activity>();
			activityFavoriteStack = new Stack<Activity>();
		}
		return singletonObject;
	}
	
	/**
	 * Always throws, so the instance cannot be copied through clone().
	 */
	@Override
    public Object clone()
                            throws CloneNotSupportedException {
        throw new CloneNotSupportedException(); 
    }

	public HomeLivePhotographySection getPhotoFbObject() {
		return fbPhotoObject;
	}

	public void setPhotoFbObject(HomeLivePhotographySection fbPhotoObject) {
		this.fbPhotoObject = fbPhotoObject;
	}
	

	

}
