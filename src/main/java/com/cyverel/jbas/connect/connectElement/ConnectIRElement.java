/*
 * IR form of a connect element that adds an IR type, an IR mode and a list of IR sources. The type
 * follows the device: setDevice derives it from the device's customType, and getIRType falls back
 * to the first device when no type is set. Copies carry mode, type and source references along
 * with the base fields.
 */
package com.cyverel.jbas.connect.connectElement;

import android.support.annotation.NonNull;

import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.enums.IRMode;
import com.cyverel.jbas.connect.connectElement.enums.IRType;
import com.cyverel.jbas.connect.supported.SupportedDevice;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectIRElement extends ConnectElement {

	private static final Logger LOG = LoggerFactory.getLogger(ConnectIRElement.class.getSimpleName());
    private IRType mType;
	private IRMode mMode = IRMode.DEFAULT;

	private final List<IRSource> irSources = new ArrayList<>();

	public
	ConnectIRElement() {
		super();
	}

	/**
	 * When other holds a single device, super(other) already runs the overridden setDevice and
	 * sets mType from that device; the branch below then replaces it with other's own type.
	 */
	public
	ConnectIRElement(ConnectElement other) {
		super(other);
		if (other instanceof ConnectIRElement) {
			ConnectIRElement irother = (ConnectIRElement) other;
			setIRMode(irother.getIRMode());
			setIRType(irother.getIRType());
			cloneSourcesFrom(irother.irSources);
		}
	}

	public void
	addIRSource(IRSource source) {
		irSources.add(source);
	}

	@Override
	public ConnectIRElement
	clone() {
		// super.clone() builds a plain ConnectElement, so the copy constructor's instanceof branch
		// is skipped, and mode, type and sources are copied here instead.
		ConnectIRElement clone = new ConnectIRElement(super.clone());
		clone.setIRMode(mMode);
		clone.setIRType(mType);
		clone.cloneSourcesFrom(irSources);
		return clone;
	}

	/**
	 * Appends the same IRSource objects, so the sources are shared with the list they came from;
	 * existing entries are kept.
	 */
	public void
	cloneSourcesFrom(List<IRSource> sources) {
		for (IRSource s : sources) {
			addIRSource(s);
		}
	}

	@NonNull
	public IRMode
	getIRMode() {
		return mMode;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<IRSource>
	getIRSources() {
		return irSources;
	}

	/**
	 * The fallback result is stored in mType, so later calls return it without reading the device
	 * again.
	 */
	public IRType
	getIRType() {
		if (mType == null || mType.toString().length() < 1) {
			// fall back to the type of the first device
			mType = IRType.fromString(getFirstDevice().customType);
		}
		return mType;
	}

	public void
	removeIRSource(IRSource source) {
		irSources.remove(source);
	}

	@Override
	public void
	setDevice(SupportedDevice device) {
		super.setDevice(device);
		setIRType(IRType.fromString(device.customType));
	}

	public void
	setIRMode(IRMode mode) {
		mMode = mode;
	}

	public void
	setIRType(IRType type) {
		mType = type;
	}
}
