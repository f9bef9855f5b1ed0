/*
 * Value object filled once through its constructor, with getters only for the fields the review
 * row shows. Being Serializable, it can be put into a Bundle or an Intent extra.
 */
package model;

import java.io.Serializable;

/**
 * One review of a place, as PlacesReviews hands it to its adapter.
 */
public class PlacesReviewsData implements Serializable {
  String authorName;
  String authorUrl;
  String language;
  String profilePhotoUrl;
  /**
   * May be null; PlacesReviewsAdapter sets the rating bar only when it is not.
   */
  Integer rating;
  String relativeTimeDescription;
  String text;
  Integer time;


  public PlacesReviewsData(String authorName, String authorUrl, String language, String profilePhotoUrl,
                           Integer rating, String relativeTimeDescription, String text, Integer time) {

    this.authorName = authorName;
    this.authorUrl = authorUrl;
    this.language = language;
    this.profilePhotoUrl = profilePhotoUrl;
    this.rating = rating;
    this.relativeTimeDescription = relativeTimeDescription;
    this.text = text;
    this.time = time;
  }

  public String getAuthorName() {
    return authorName;
  }

  public String getProfilePhotoUrl() {
    return profilePhotoUrl;
  }

  public Integer getRating() {
    return rating;
  }

  public String getRelativeTimeDescription() {
    return relativeTimeDescription;
  }

  public String getText() {
    return text;
  }
}
