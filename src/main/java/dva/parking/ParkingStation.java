/*
 * Holds one parking station read from the database: its map point, street, name, place count, free
 * flag, price and opening hours. The activity turns these values into a marker title and icon.
 * Each field has a plain getter and setter.
 */
package dva.parking;

import com.google.android.gms.maps.model.LatLng;

public class ParkingStation {
	private LatLng pt;
	private String street;
	private String name;
	private int places;
	private boolean isFree;
	private String hours;
	private String price;

	/**
	 * The price comes before the hours here, unlike the field order; loadMarkers passes columns 7
	 * and 8 in this order.
	 */
	ParkingStation(LatLng pt, String street, String name, int places,
			boolean isFree, String price, String hours) {
		this.pt = pt;
		this.street = street;
		this.name = name;
		this.places = places;
		this.isFree = isFree;
		this.price = price;
		setHours(hours);

	}
public void setPoint(LatLng pt) {
this.pt = pt; }
public LatLng getPoint() {
		return pt; 
	}
public void setStreet(String street) {
		this.street = street; 
	}
	public String getStreet() {
		return street; 
	}
	public void setName(String name) {
		this.name =  name; }
	public String getName() {
		return name; 
	}
	public void setPrice(String price) {
		this.price = price; }
	
	public String getPrice() {
		return price; 
	}
	public void setFree( boolean isFree) {
		this.isFree =  isFree; }
	
	public boolean isFree() {
		return isFree; 
	}
	public void setPlaces(int places) {
		this.places =  places; }
	
	public int getPlaces() {
		return places; 
	}
	public void setHours( String hours) {
		this.hours = hours; }
	
	public String getHours() {
		return hours; 
	}
}
