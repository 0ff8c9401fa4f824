/*
 * Represents an experience definition message: id, name, days, start time, sort order and a
 * sequence of items that alternate between a step and a delay, where a step is a mood or a room
 * off. The string-array constructor decodes token pairs into ExperienceItem objects. buildItemList
 * encodes the items back into pairs, adding a zero delay after a step that has none and summing
 * consecutive delays. Each setter clears the request flag, so an empty instance writes only its
 * message id until one is called.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import android.annotation.SuppressLint;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("UseSparseArrays")
public class BASExperienceDefinition extends BASApplicationData
{
	/**
	 * Added to a room number to mark a room-off step in the token list; e.g. room 5 is sent as
	 * 32005.
	 */
	private static final int	ROOM_OFF_MODIFIER = 32000;
	private static final Logger LOG = LoggerFactory.getLogger(BASExperienceDefinition.class.getSimpleName());

	private int					experienceId;
	private String				experienceName;
	private String				daysOfWeek;
	private String				startTime;
	private int					sortOrder;
	/**
	 * The count read from the message; it is not updated from items, and toStringArray writes the
	 * pair count of the encoded items instead.
	 */
	public final int			numberofItems;
	public final List<ExperienceItem> items = new ArrayList<ExperienceItem>();
	private Boolean				isRequest = true;

	public BASExperienceDefinition()
	{
		super(BASApplicationMessageType.EXPERIENCE_DEFINITION);
		numberofItems = 0;
	}

	public BASExperienceDefinition(final String[] source)
	{
		super(BASApplicationMessageType.EXPERIENCE_DEFINITION);

		if (source.length > 6)
		{
			experienceId = Integer.valueOf(source[1]);
			experienceName = source[2];
			daysOfWeek = source[3];
			startTime = source[4];
			sortOrder = Integer.valueOf(source[5]);
			numberofItems = Integer.valueOf(source[6]);

			// Reads at most numberofItems pairs and never past the array's end; the long
			// arithmetic keeps a large count from overflowing, and a zero or negative count reads
			// nothing. Example: count 2 with 12 tokens gives min(12, 11) = 11, so indices 7 to 10
			// are read.
			int index = (int) Math.min(source.length, 7L + numberofItems * 2L);

			for (int i = 7; i < index; i++)
			{
				// Odd indices hold steps and even ones hold delays; a step above 32000 is a room
				// off, so "32005" becomes room 5 while "32000" stays a mood with value 32000.
				if (i % 2 == 1 && (Integer.valueOf(source[i]) > ROOM_OFF_MODIFIER))
				{
					int room = Integer.valueOf(source[i]) - ROOM_OFF_MODIFIER;
					items.add(new ExperienceItem(room, ExperienceItem.ItemType.ROOM_OFF));
				}
				else if (i % 2 == 1)
				{	
					int mood = Integer.valueOf(source[i]);
					items.add(new ExperienceItem(mood, ExperienceItem.ItemType.MOOD));
				}
				else
				{
					// Example: tokens 12 and 30 at indices 7 and 8 give a MOOD of 12 followed by a
					// DELAY of 30.
					int delaySeconds = Integer.valueOf(source[i]);
					items.add(new ExperienceItem(delaySeconds, ExperienceItem.ItemType.DELAY));
				}
			}

			isRequest = false;
		}
		else
		{
			numberofItems = 0;
			
			LOG.error("ctor: unhandled case: {} fields", source.length);
		}
	}
	
	private String[] buildItemList()
	{
		final List<String> itemList = new ArrayList<String>();
		// Starting as DELAY means a delay at the head of the list has no step to attach to.
		ExperienceItem.ItemType prevType = ExperienceItem.ItemType.DELAY;
		for (Iterator<ExperienceItem> iterator = items.iterator(); iterator.hasNext(); )
		{
			ExperienceItem item = iterator.next();
			switch (item.getType())
			{
				case ROOM_OFF:
				{
					itemList.add(String.valueOf(item.getValue() + ROOM_OFF_MODIFIER));
					prevType = ExperienceItem.ItemType.ROOM_OFF;
					break;
				}
				case MOOD:
				{
					itemList.add(String.valueOf(item.getValue()));
					prevType = ExperienceItem.ItemType.MOOD;
					break;
				}
				case DELAY:
				{
					// With no entries yet, get(-1) throws IndexOutOfBoundsException, and the catch
					// removes that delay from the public items list itself, so later readers and
					// encodes no longer see it.
					try
					{
						// Adds the delay onto the last entry, which is the 0 or the running delay
						// placed after the latest step; e.g. mood 12, delay 10, delay 5 encodes as
						// "12","15".
						int currentValue = Integer.parseInt(itemList.get(itemList.size() - 1));
						int newValue = currentValue + item.getValue();
						itemList.set(itemList.size() - 1, String.valueOf(newValue));
						prevType = ExperienceItem.ItemType.DELAY;
					}
					catch (IndexOutOfBoundsException exception)
					{
						// a delay with nothing before it is dropped
						iterator.remove();
						break;
					}
					break;
				}
                default:
                	break;
			}
			// every mood or room-off entry is followed by its delay
			if (prevType != ExperienceItem.ItemType.DELAY)
			{
				itemList.add("0");
				prevType = ExperienceItem.ItemType.DELAY;
			}
		}
		return itemList.toArray(new String[itemList.size()]);
	}

	private String[] toStringArray()
	{
		final String messageId = super.getMessageId();

		if (isRequest)
		{
			return new String[]
			{
				messageId,
			};
		}
			
		// Encoding may first drop leading delays from items, and the count written is the number
		// of pairs; e.g. two steps give four tokens and a count of 2.
		final String [] items = buildItemList();
		return BASUtils.concatArray(new String[]
			{ 
				messageId,
				String.valueOf(this.experienceId),
				this.experienceName,
				this.daysOfWeek,
				this.startTime,
				String.valueOf(this.sortOrder),
				String.valueOf(items.length/2)
			},
			items
		);
	}

	public String getDaysOfWeek()
	{
		return daysOfWeek;
	}

	public int getExperienceId()
	{
		return experienceId;
	}

	public String getExperienceName()
	{
		return experienceName;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setDaysOfWeek(final String value)
	{
		this.daysOfWeek = value;
		// Each setter clears the request flag, so one call is enough for toString to write the
		// full form, with the other fields as they stand.
		isRequest = false;
	}

	public void setExperienceId(final int value)
	{
		this.experienceId = value;
		isRequest = false;
	}

	public void setExperienceName(final String value)
	{
		this.experienceName = value;
		isRequest = false;
	}

	public void setSortOrder(final int value)
	{
		this.sortOrder = value;
		isRequest = false;
	}

	public void setStartTime(final String value)
	{
		this.startTime = value;
		isRequest = false;
	}

	@Override
	public String toString()
	{
		return BASUtils.joinArray(toStringArray(), "|");
	}
}
