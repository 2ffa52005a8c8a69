/*
 * Holds one directory entry read from the greenDAO entry table, along with coordinates derived on
 * demand, a distance from the user and a cached owning category. Coordinates are parsed from the
 * JSON text in location the first time they are asked for. setDistance turns them into kilometres
 * from a given point, and compareTo orders entries by that distance so lists can be sorted nearest
 * first. Static helpers look entries up by id, or by id and pid, and run LIKE searches whose rows
 * are read through EntryDao.readEntity and given a distance before being returned.
 */
package ca.telnora.muskoka.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.location.Location;

import ca.telnora.muskoka.R;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Entry implements Comparable {
    private Integer id;
    private Integer pid;
    private Integer position;
    private String title;
    private String address;
    private String town_location;
    private String website;
    private String email;
    private String phone;
    /**
     * JSON text expected to hold numeric longitude and latitude keys; the coordinate getters parse
     * it.
     */
    private String location;
    private String description;
    private String regions;
    private String specials;
    private String start_date;
    private String end_date;
    private String bottom_img_url;
    private String bottom_link;
    private String website_title;

    /**
     * Cached coordinates: 1000 is a sentinel outside any valid latitude or longitude meaning not
     * parsed yet, and 0 means the location could not be read.
     */
    public Double longitude;
    public Double latitude;
    /**
     * Distance in kilometres set by setDistance, or Float.MAX_VALUE when unknown; compareTo sorts
     * on it.
     */
    public float distance;
    public Category owner;

    public Entry() {
    }

    public Entry(Integer id, Integer pid, Integer position, String title, String address, String town_location, String website, String email, String phone, String location, String description, String regions, String specials, String start_date, String end_date, String bottom_img_url, String bottom_link, String website_title) {
        this.id = id;
        this.pid = pid;
        this.position = position;
        this.title = title;
        this.address = address;
        this.town_location = town_location;
        this.website = website;
        this.email = email;
        this.phone = phone;
        this.location = location;
        this.description = description;
        this.regions = regions;
        this.specials = specials;
        this.start_date = start_date;
        this.end_date = end_date;
        this.bottom_img_url = bottom_img_url;
        this.bottom_link = bottom_link;
        this.website_title = website_title;
        // Seeds both coordinates with the 1000 sentinel so the first getLongitude or getLatitude
        // call parses location.
        this.longitude = 1000d;
        this.latitude = 1000d;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTown_location() {
        return town_location;
    }

    public void setTown_location(String town_location) {
        this.town_location = town_location;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public String getSpecials() {
        return specials;
    }

    public void setSpecials(String specials) {
        this.specials = specials;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getBottom_img_url() {
        return bottom_img_url;
    }

    public void setBottom_img_url(String bottom_img_url) {
        this.bottom_img_url = bottom_img_url;
    }

    public String getBottom_link() {
        return bottom_link;
    }

    public void setBottom_link(String bottom_link) {
        this.bottom_link = bottom_link;
    }

    public String getWebsite_title() {
        return this.website_title;
    }

    public void setWebsite_title(String website_title) {
        this.website_title = website_title;
    }

    /**
     * Parses longitude from the location JSON on the first call and caches it; a null or
     * unparsable location or a missing key stores 0, so later calls return 0 without parsing
     * again.
     */
    public Double getLongitude() {
        if(this.longitude == 1000d) {
            JSONObject location_jo = null;
            try {
                location_jo = new JSONObject(location);
                longitude = location_jo.getDouble("longitude");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                longitude = 0d;
            }
        }
        return longitude;
    }

    /**
     * Same lazy parse as getLongitude but for the latitude key, cached separately, so each getter
     * parses the JSON at most once.
     */
    public Double getLatitude() {
        if(this.latitude == 1000d) {
            JSONObject location_jo = null;
            try {
                location_jo = new JSONObject(location);
                latitude = location_jo.getDouble("latitude");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                latitude = 0d;
            }
        }
        return latitude;
    }

    public Location getEntryLocation() {
        // Builds an Android Location with an empty provider name, carrying the parsed coordinates
        // for distanceTo.
        Location location = new Location("");
        location.setLatitude(this.getLatitude());
        location.setLongitude(this.getLongitude());
        return location;
    }

    public void setDistance(Location currentLocation) {
        // The getters parse the location first, so an entry with no readable location is 0/0 here.
        // Float.MAX_VALUE makes entries with no distance sort after every measured one.
        if(currentLocation == null || (this.getLongitude() == 0 && this.getLatitude() == 0)) {
            this.distance = Float.MAX_VALUE;
        } else {
            // distanceTo returns metres, so dividing by 1000 stores kilometres: 2500 m becomes
            // 2.5.
            this.distance = currentLocation.distanceTo(this.getEntryLocation()) / 1000;
        }
    }

    public float getDistance() {
        return this.distance;
    }

    public Category getOwner() {
        // Loads the owning category by pid on first call and caches it. pid must be non-null, or
        // longValue throws NullPointerException.
        if (this.owner == null) {
            CategoryDao categoryDao = Datacenter.getInstance().categoryDao;

            this.owner = categoryDao.load(this.pid.longValue());
        }
        return this.owner;
    }

    /**
     * Returns the first row matching both id and pid, ordered by position then id, or null when
     * none match; rows with the same id under another pid are skipped.
     */
    public static Entry getEntryByIdAndPid(Integer id, Integer pid) {
        EntryDao entryDao = Datacenter.getInstance().entryDao;

        Query<Entry> query = entryDao.queryBuilder()
                        .where(EntryDao.Properties.Id.eq(id), EntryDao.Properties.Pid.eq(pid))
                        .orderAsc(EntryDao.Properties.Position, EntryDao.Properties.Id)
                        .limit(1)
                        .build();

        List<Entry> rs = query.list();

        return rs.size() == 0 ? null : rs.get(0);
    }

    /**
     * Matches on id alone; when several rows share the id, the one with the lowest position, then
     * lowest id, is returned. Returns null when none match.
     */
    public static Entry getEntryById(Integer id) {
        EntryDao entryDao = Datacenter.getInstance().entryDao;

        Query<Entry> query = entryDao.queryBuilder()
                .where(EntryDao.Properties.Id.eq(id))
                .orderAsc(EntryDao.Properties.Position, EntryDao.Properties.Id)
                .limit(1)
                .build();

        List<Entry> rs = query.list();

        return rs.size() == 0 ? null : rs.get(0);
    }

    /**
     * Runs a LIKE search over the columns chosen by selection, a segmented-control view id, and
     * gives each result its distance from location (Float.MAX_VALUE when location is null).
     * Results come back in database order, not sorted by distance.
     */
    public static ArrayList<Entry> getEntriesBySearchText(Location location, String searchText, int selection) {
        EntryDao entryDao = Datacenter.getInstance().entryDao;

        ArrayList<Entry> entries = new ArrayList<>();

        // search text is bound as a parameter, not spliced into the SQL
        String likeText = "%" + searchText + "%";
        String selectSql = null;
        String[] selectArgs = null;
        switch (selection) {
            case R.id.segmented_all:
                // group by id folds rows that share an id into one result, so an entry stored
                // under several pids appears once.
                selectSql = "SELECT * " +
                            "from entry where title LIKE ? or description LIKE ? or address LIKE ? group by id";
                selectArgs = new String[] {likeText, likeText, likeText};
                break;
            case R.id.segmented_title:
                selectSql = "SELECT * " +
                        "from entry where title LIKE ? group by id";
                selectArgs = new String[] {likeText};
                break;
            case R.id.segmented_description:
                selectSql = "SELECT * " +
                        "from entry where description LIKE ? group by id";
                selectArgs = new String[] {likeText};
                break;
            case R.id.segmented_address:
                selectSql = "SELECT * " +
                        "from entry where address LIKE ? group by id";
                selectArgs = new String[] {likeText};
                break;
            // Any other selection id falls back to searching title, description and address, the
            // same as segmented_all.
            default:
                selectSql = "SELECT * " +
                            "from entry where title LIKE ? or description LIKE ? or address LIKE ? group by id";
                selectArgs = new String[] {likeText, likeText, likeText};
                break;
        }

        Cursor cursor = null;
        try {
            cursor = entryDao.getDatabase().rawQuery(selectSql, selectArgs);

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            Entry entry;
            while (!cursor.isAfterLast()) {
                // readEntity reads columns from offset 0 in EntryDao's order, so the SELECT *
                // column order must match it.
                entry = entryDao.readEntity(cursor, 0);
                entry.setDistance(location);

                entries.add(entry);
                cursor.moveToNext();
            }
        } catch (SQLiteException e) {
        } finally {
            // Closed in finally so the cursor is released whether the loop finishes or throws.
            if (cursor != null)
                cursor.close();
        }

        return entries;
    }

    @Override
    public int compareTo(Object o) {
        // Orders ascending by distance: an entry 1.2 km away sorts before one 3.4 km away, and
        // Float.MAX_VALUE entries go last.
        Entry entry_o = (Entry) o;
        return this.distance > entry_o.distance ? 1 : this.distance < entry_o.distance ? -1 : 0;
    }
}
