/*
 * Defines the read-only view of a classified ad, grouping identity, images, pricing, status flags,
 * linked models, attributes and metrics. Extending Parcelable lets implementations be put into
 * Android Intents and Bundles. Most getters return boxed types, so callers must allow for null.
 * isExpired and getCount return primitives, which always hold a value.
 */
package app.ad;

import android.os.Parcelable;

import app.parameter.FieldValue;

import eu.fenrifen.core.models.CatalogType;
import eu.fenrifen.core.models.ImageDescriptor;
import eu.fenrifen.core.models.ModelAccount;
import eu.fenrifen.core.models.ModelAddress;
import eu.fenrifen.core.models.ModelProperty;
import eu.fenrifen.core.models.ModelRubric;
import eu.fenrifen.core.models.ModelUserWrapper;
import eu.fenrifen.mbd.backend.models.ModelAuction;
import eu.fenrifen.mbd.backend.models.ModelFlash;
import eu.fenrifen.mbd.backend.models.ModelPartners;
import eu.fenrifen.mbd.backend.models.ModelPubParams;
import eu.fenrifen.mbd.backend.models.ModelRental;
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Interface for classified ad data
 */
public interface ClassifiedAd extends Parcelable {
    
    // Basic identification
    String getSlug();
    String getTitle();
    String getDescription();
    ImageDescriptor getMainImage();
    List<ImageDescriptor> getImages();
    List<ImageDescriptor> getThumbnails();
    
    // Pricing
    Float getPrice();
    Float getOldPrice();
    Float getAmount();
    Float getDistance();
    Boolean isNegotiable();
    Boolean isReserved();
    
    // Status flags
    Boolean isActive();
    Boolean isFeatured();
    Boolean isPromoted();
    Boolean isHighlighted();
    Boolean isVerified();
    /**
     * Unlike the boxed Boolean flags above, this returns a primitive boolean, so every
     * implementation must answer true or false.
     */
    boolean isExpired();
    
    // Related objects
    ModelRubric getRubric();
    ModelAccount getAccount();
    ModelAddress getAddress();
    ModelPubParams getPublishParams();
    ModelAuction getAuction();
    ModelRental getRental();
    ModelFlash getFlash();
    ModelPartners getPartners();
    ModelRelatedClassifieds getRelated();
    
    // Collections
    List<ModelProperty> getAttributes();
    /**
     * A LinkedHashMap keeps the attribute-to-value pairs in insertion order, so iterating it
     * yields attributes in the order they were put.
     */
    LinkedHashMap<ModelProperty, FieldValue> getAttributeValues();
    List<ModelUserWrapper> getUsers();
    
    // Metrics and links
    Integer getViews();
    int getCount();
    URL getUrl();
    CatalogType getCatalogType();
    
    // Hierarchy
    ClassifiedAd getOriginal();
    /**
     * Both hierarchy getters return ClassifiedAd itself, so an ad can refer to other ads as its
     * parent or original.
     */
    ClassifiedAd getParent();
}
