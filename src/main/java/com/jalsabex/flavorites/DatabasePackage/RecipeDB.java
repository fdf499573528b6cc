/*
 * Maps recipe rows through ActiveAndroid, each with text fields, rating counters, a linked
 * FlavorsDB row and a section-header flag. Some static helpers put the filter into SQL (id, title,
 * mixer ingredients, top ratings). Others load every recipe with getAllRecipes and filter in Java
 * by flavor title or search text. getRecipesForFlavors calls getRecipesForFlavor once per name,
 * and the rating helpers read and write rating_value_user on the rows with a given recipe_id.
 * Setters change only the object; a row is updated once save runs, as in setUserRatingForRecipe.
 */
package com.jalsabex.flavorites.DatabasePackage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "RecipeDB")
public class RecipeDB extends Model implements Serializable {

    @Column(name = "recipe_id")
    private int recipe_id;
    @Column(name = "title")
    private String title;
    @Column(name = "image_name")
    private String image_name;
    @Column(name = "directions")
    private String directions;
    @Column(name = "ingredients")
    private String ingredients;
    @Column(name = "rating_value")
    private int rating_value;
    @Column(name = "rating_count")
    private int rating_count;
    @Column(name = "rating_value_user")
    private int rating_value_user;
    @Column(name = "recipe_flavor_id")
    private int recipe_flavor_id;
    @Column(name = "recipe_flavor_name")
    private String recipe_flavor_name;
    /**
     * A Model-typed column, which ActiveAndroid stores as a reference to a FlavorsDB row;
     * getFlavorsDB returns it to the flavor filters below.
     */
    @Column(name = "FlavorsDB")
    public FlavorsDB flavorsDB;
    @Column(name = "isSectionHeader")
    public Boolean isSectionHeader;

    public RecipeDB() {
    }

    /**
     * Leaves every other field at its default, so ids and ratings are 0 and the strings and
     * flavorsDB are null.
     */
    public RecipeDB( String title, boolean isSectionHeader) {
        this.title = title;
        this.isSectionHeader = isSectionHeader;
    }

    public RecipeDB(int recipe_id, String title, String image_name, String directions, String ingredients, int rating_value, int rating_count, int rating_value_user, int recipe_flavor_id, String recipe_flavor_name, FlavorsDB flavorsDB) {
        this.recipe_id = recipe_id;
        this.title = title;
        this.image_name = image_name;
        this.directions = directions;
        this.ingredients = ingredients;
        this.rating_value = rating_value;
        this.rating_count = rating_count;
        this.rating_value_user = rating_value_user;
        this.recipe_flavor_id = recipe_flavor_id;
        this.recipe_flavor_name = recipe_flavor_name;
        this.flavorsDB = flavorsDB;
    }

    /**
     * First row with this recipe_id, or null if there is none.
     */
    public static RecipeDB getRecipesById(int recipeId){
        return new Select().from(RecipeDB.class).where("recipe_id = ?", recipeId).executeSingle();
    }

    public static ArrayList<RecipeDB> getAllRecipes(){
        ArrayList<RecipeDB> listRecipe = (ArrayList) new Select().from(RecipeDB.class).execute();
        return listRecipe;
    }

    public static void deleteRecipe(int recipeId){
        new Delete()
                .from(RecipeDB.class)
                .where("recipe_id = ?", recipeId)
                .execute();
    }

    public static void deleteRecipe(RecipeDB recipe){
        int id = recipe.getRecipe_id();
        new Delete()
                .from(RecipeDB.class)
                .where("recipe_id = ?", id)
                .execute();
    }

    /**
     * Loads the whole table and keeps the recipes whose linked flavor title equals the given
     * flavor's title, ignoring case, so "Mint" matches "mint". The table order is kept.
     */
    public static ArrayList<RecipeDB> getRecipesForFlavor(FlavorsDB flavor){

        ArrayList<RecipeDB> listRecipe = new ArrayList<>();
        ArrayList<RecipeDB> allRecipes = getAllRecipes();

        for (int i = 0; i < allRecipes.size(); i++) {
            RecipeDB tempRecipe = allRecipes.get(i);
            String tempRecipeDBString = tempRecipe.getFlavorsDB().getTitle();
            if(tempRecipeDBString.toLowerCase().equals(flavor.getTitle().toLowerCase())){
                listRecipe.add(allRecipes.get(i));
            }
        }
        return listRecipe;
    }

    /**
     * Same in-memory filter as the FlavorsDB overload, but compared against a plain name, again
     * ignoring case.
     */
    public static ArrayList<RecipeDB> getRecipesForFlavor(String flavorName){

        ArrayList<RecipeDB> listRecipe = new ArrayList<>();
        ArrayList<RecipeDB> allRecipes = getAllRecipes();

        for (int i = 0; i < allRecipes.size(); i++) {
            RecipeDB tempRecipe = allRecipes.get(i);
            String tempRecipeDBString = tempRecipe.getFlavorsDB().getTitle();
            if(tempRecipeDBString.toLowerCase().equals(flavorName.toLowerCase())){
                listRecipe.add(allRecipes.get(i));
            }
        }
        return listRecipe;
    }

    /**
     * Joins the results for each name in the order the names are given; a name given twice adds
     * its recipes twice, and an empty name list gives an empty result.
     */
    public static ArrayList<RecipeDB> getRecipesForFlavors(ArrayList<String> flavorNamesArray){

        ArrayList<RecipeDB> recipes = new ArrayList<>();
        ArrayList<RecipeDB> returnedRecipes = new ArrayList<>();

        for (String flavorName :
                flavorNamesArray) {
            returnedRecipes = getRecipesForFlavor(flavorName);
            for (RecipeDB recipe :
                    returnedRecipes) {
                recipes.add(recipe);
            }
            // The recipes are already copied into the result list, so clearing this list doesn't
            // remove them; getRecipesForFlavor builds a new list on each call.
            returnedRecipes.clear();
        }
        returnedRecipes.clear();
        return recipes;
    }

    /**
     * Builds a WHERE clause in which every mixer must appear in ingredients. For ["mint", "lime"]
     * the loop gives " ingredients LIKE ? AND ingredients LIKE ? " with arguments "%mint%" and
     * "%lime%", so only recipes that contain both match.
     */
    public static ArrayList<RecipeDB> getRecipesForMixers(ArrayList<String> mixerNamesArray){

        StringBuilder stringWithAllMixersSelected = new StringBuilder();
        ArrayList<String> mixerPatterns = new ArrayList<>();
        for (int i = 0; i < mixerNamesArray.size(); i++) {
            String mixerName = mixerNamesArray.get(i);
            // mixer names are bound as arguments instead of being pasted into the SQL
            stringWithAllMixersSelected.append(" ingredients LIKE ?");
            // The % on each side lets LIKE match the name anywhere in the ingredients text.
            mixerPatterns.add("%" + mixerName + "%");
            // With a single mixer no AND is added, so the lone condition stays as it is.
            if(mixerNamesArray.size() > 1) {
                stringWithAllMixersSelected.append(" AND");
            }

            // " AND" is four characters, so cutting three removes "AND" and leaves a trailing
            // space, which SQL ignores.
            if(mixerNamesArray.size() - 1 == i && mixerNamesArray.size() > 1) { // deletes that last and at the end
                stringWithAllMixersSelected.delete(stringWithAllMixersSelected.length()-3,stringWithAllMixersSelected.length());
            }
        }

        // The patterns bind to the ? placeholders in order, one per mixer.
        ArrayList<RecipeDB> returnRecipe = (ArrayList) new Select().from(RecipeDB.class).where(stringWithAllMixersSelected.toString(), mixerPatterns.toArray()).execute();

        return returnRecipe;
    }

    /**
     * Returns the stored user rating of the first row with this recipe_id, or 0 when no row
     * exists, so a missing recipe and a stored 0 look the same.
     */
    public static int getUserRatingForRecipe(int recipeID){
        ArrayList<RecipeDB> listRecipe = (ArrayList) new Select().from(RecipeDB.class).where("recipe_id = ?", recipeID).execute();

        if (listRecipe != null && listRecipe.size() > 0) {
            return listRecipe.get(0).getRating_value_user();
        } else {
            return 0;
        }
    }

    /**
     * Writes the value into every row with this recipe_id and saves each one; the method returns 1
     * whether or not any row matched.
     */
    public static int setUserRatingForRecipe(int userSubmittedValue, int recipeID){
        ArrayList<RecipeDB> listRecipe = (ArrayList) new Select().from(RecipeDB.class).where("recipe_id = ?", recipeID).execute();

        if (listRecipe != null && listRecipe.size() > 0) {
            for (int i = 0; i < listRecipe.size() ; i++) {
                RecipeDB obj = listRecipe.get(i);
                obj.setRating_value_user(userSubmittedValue);
                obj.save();
            }

        }

        return 1;
    }

    /**
     * Exact match on title; returns the first row or null.
     */
    public static RecipeDB getRecipe(String recipeName){
        return new Select().from(RecipeDB.class).where("title = ?", recipeName).executeSingle();
    }

    /**
     * The LIMIT is written into the ORDER BY text, so the query returns at most 12 recipes,
     * highest rating_value first.
     */
    public static ArrayList<RecipeDB> getTopRatedRecipes(){

        ArrayList<RecipeDB> listRecipe = (ArrayList) new Select().from(RecipeDB.class)
                .orderBy("rating_value DESC LIMIT 12")
                .execute();

        return listRecipe;
    }

    /**
     * Matches titles by substring, ignoring case; an empty search string matches every title,
     * because every string contains "".
     */
    public static ArrayList<RecipeDB> getRecipesForSearch(String recipeName) {
        ArrayList<RecipeDB> listRecipes = getAllRecipes();
        ArrayList<RecipeDB> returnListRecipes = new ArrayList<>();

        if(listRecipes != null && listRecipes.size() > 0) {
            for (int i = 0; i < listRecipes.size(); i++) {
                if(listRecipes.get(i).getTitle().toLowerCase().contains(recipeName.toLowerCase())){
                    returnListRecipes.add(listRecipes.get(i));
                }
            }
        }
        return returnListRecipes;
    }

    public FlavorsDB getFlavorsDB() {
        return flavorsDB;
    }

    public int getRating_value_user() {
        return rating_value_user;
    }

    public void setRating_value_user(int rating_value_user) {
        this.rating_value_user = rating_value_user;
    }

    public String getTitle() {
        return title;
    }

    public int getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(int recipe_id) {
        this.recipe_id = recipe_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public int getRating_value() {
        return rating_value;
    }

    public void setRating_value(int rating_value) {
        this.rating_value = rating_value;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public int getRecipe_flavor_id() {
        return recipe_flavor_id;
    }

    public void setRecipe_flavor_id(int recipe_flavor_id) {
        this.recipe_flavor_id = recipe_flavor_id;
    }

    public String getRecipe_flavor_name() {
        return recipe_flavor_name;
    }

    public void setRecipe_flavor_name(String recipe_flavor_name) {
        this.recipe_flavor_name = recipe_flavor_name;
    }

    public void setFlavorsDB(FlavorsDB flavorsDB) {
        this.flavorsDB = flavorsDB;
    }

    public Boolean getIsSectionHeader() {
        return isSectionHeader;
    }

    public void setIsSectionHeader(Boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public boolean isSectionHeader() {
        return false;
    }
}
