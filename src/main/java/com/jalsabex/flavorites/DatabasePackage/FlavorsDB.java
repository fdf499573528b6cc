/*
 * Maps each flavor to one row of the FlavorsDB table through ActiveAndroid, with an app-level
 * flavor_id, a title and two name strings. The static helpers run Select or Delete queries on that
 * table and return model instances. Setters change only the object until the inherited save runs.
 * Lookups key on flavor_id or title, and RecipeDB matches recipes to flavors by this title.
 */
package com.jalsabex.flavorites.DatabasePackage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "FlavorsDB")
public class FlavorsDB extends Model implements Serializable {

    /**
     * Kept as its own column, apart from the row id that Model manages, so the deletes below match
     * on this value.
     */
    @Column(name = "flavor_id")
    private int flavor_id;
    @Column(name = "title")
    private String title;
    @Column(name = "image_name")
    private String image_name;
    @Column(name = "bottle_name")
    private String bottle_name;

    public FlavorsDB() {
    }

    /**
     * Builds an unsaved row; nothing is written until save is called.
     */
    public FlavorsDB(int flavor_id, String title, String image_name, String bottle_name) {
        this.flavor_id = flavor_id;
        this.title = title;
        this.image_name = image_name;
        this.bottle_name = bottle_name;
    }

    /**
     * executeSingle yields the first matching row, or null when no row has this flavor_id.
     */
    public static FlavorsDB getFlavorById(int flavorId){
        FlavorsDB flavor =
                new Select()
                        .from(FlavorsDB.class)
                        .where("flavor_id = ?", flavorId)
                        .executeSingle();
        return flavor;
    }

    /**
     * Exact match on title; runs the same query as getFlavorByName.
     */
    public static FlavorsDB getFlavor(String name){
        FlavorsDB flavor =
                new Select()
                        .from(FlavorsDB.class)
                        .where("title = ?", name)
                        .executeSingle();
        return flavor;
    }

    public static FlavorsDB getFlavorByName(String name){
        FlavorsDB singleFlavor =
                new Select().from(FlavorsDB.class)
                        .where("title = ?", name)
                        .executeSingle();
        return singleFlavor;
    }
    public static ArrayList<FlavorsDB> getAllFlavors() {
        ArrayList<FlavorsDB> list =
                (ArrayList) new Select().from(FlavorsDB.class).execute();
        return list;
    }

    /**
     * Removes every row whose flavor_id equals the argument, so duplicate ids go too.
     */
    public static void deleteFlavor(int flavorId){
        new Delete().from(FlavorsDB.class).where("flavor_id = ?", flavorId).execute();
    }

    /**
     * Reads the id from the given object and deletes by it, so other rows that share that
     * flavor_id are deleted as well.
     */
    public static void deleteFlavor(FlavorsDB flavor){
        int flavorId = flavor.getFlavor_id();
        new Delete().from(FlavorsDB.class).where("flavor_id = ?", flavorId).execute();
    }

    public int getFlavor_id() {
        return flavor_id;
    }

    public String getTitle() {
        return title;
    }

    public void setFlavor_id(int flavor_id) {
        this.flavor_id = flavor_id;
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

    public String getBottle_name() {
        return bottle_name;
    }

    public void setBottle_name(String bottle_name) {
        this.bottle_name = bottle_name;
    }
}
