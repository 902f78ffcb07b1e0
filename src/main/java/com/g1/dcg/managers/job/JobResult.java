/*
 * Builds a JAXB-mapped snapshot of a job from a JobStatus. The constructor copies the id, number,
 * name, times, user and record counts. It joins the job's comment list into one newline-separated
 * string and turns the report and resource-bundle collections into local descriptor lists sorted
 * by name. A succeeded job that carries comments gets a marked status. Getters are the bound XML
 * properties, and the public no-argument constructor with setters lets an instance be filled field
 * by field instead.
 */
package com.g1.dcg.managers.job;

import com.pb.spectrum.platform.server.runtime.api.job.JobProcessState;
import com.pb.spectrum.platform.server.transaction.api.bundle.ResourceBundle;
import com.pb.spectrum.platform.server.transaction.api.job.JobStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "JobResult")
public class JobResult {

	static final String COMMENT_DELIMITER = "\n";

	/**
	 * Status text for a job that succeeded but has at least one comment: the SUCCEEDED state's
	 * string with two asterisks appended, so a reader of the status alone can still tell the two
	 * cases apart.
	 */
	private static final String SUCCEEDED_WITH_COMMENTS = JobProcessState.SUCCEEDED
			.toString()
			+ "**";

	/**
	 * Shared, stateless comparators that both order by name through String.compareTo, so the order
	 * is case-sensitive and every descriptor must have a non-null name or sorting throws
	 * NullPointerException.
	 */
	private static final Comparator<ReportDescriptor> REPORT_COMPARATOR = new ReportComparator();

	private static final Comparator<ResourceBundleDescriptor> BUNDLE_COMPARATOR = new BundleComparator();

	private String id;
	private int num;
	private Date started;
	private Date finished;
	private String user;
	private String status;
	private String comment;
	private long recordsSucceeded;
	private long recordsFailed;
	private long recordsMalformed;
	private String name;
	private List<ReportDescriptor> reports;
	private List<ResourceBundleDescriptor> resourceBundles;

	/**
	* Constructor.
	*/
	public JobResult()
	{
	}

	/**
	* Constructor.
	* @param job the job
	*/
	public JobResult(JobStatus job) {
		// A null job leaves every field at its default. In that case reports stays null, comment
		// stays null and getResourceBundles returns an empty list.
		if (job != null) {
		  this.id = job.getId();
		  this.num = job.getNum();
		  this.name = job.getName();
		  this.started = job.getStarted();
		  this.finished = job.getFinished();
		  this.user = job.getUser();

		  // modify status string if succeeded with comments.
		  if(JobProcessState.SUCCEEDED.toString().equals(job.getStatus())) {
			  if(job.getComments() != null && job.getComments().size() > 0) {
				  this.status = SUCCEEDED_WITH_COMMENTS;
			  }
			  else {
				  this.status = job.getStatus();
			  }
		  }
		  else {
			  this.status = job.getStatus();
		  }

		  // concatComments turns a null or empty comment list into an empty string, so a result
		  // built from a non-null JobStatus never has a null comment.
		  this.comment = concatComments(job.getComments());
		  this.recordsSucceeded = job.getRecordsSucceeded();
		  this.recordsFailed = job.getRecordsFailed();
		  this.recordsMalformed = job.getRecordsMalformed();
		  // Both lists are newly built and sorted, holding new descriptor objects, so later
		  // changes to the job's collections do not reach this result.
		  this.reports = translateReports(job.getReports());
		  this.resourceBundles = translateResourceBundles(job.getResourceBundles());
		}
	  }

	@XmlElement
	public String getId() {
	    return this.id;
	  }

	@XmlElement
    public int getNum() {
        return this.num;
    }

	@XmlElement
	public String getStatus() {
		return this.status;
	}

	@XmlElement
	public Date getStarted() {
		return this.started;
	}

	@XmlElement
	public Date getFinished() {
		return this.finished;
	}

	@XmlElement
	public String getUser() {
	    return this.user;
	  }

	@XmlElement
	public String getComment() {
	    return this.comment;
	}

	@XmlElement
	public long getRecordsSucceeded() {
        return this.recordsSucceeded;
    }

	@XmlElement
	public long getRecordsFailed() {
        return this.recordsFailed;
    }

	@XmlElement
	public long getRecordsMalformed() {
        return this.recordsMalformed;
    }

	@XmlElement
	public String getName() {
	    return this.name;
	  }

	/**
	 * Written as a wrapper element holding one report element per entry. Unlike
	 * getResourceBundles, this returns null when the no-argument constructor was used and
	 * setReports was never called.
	 */
	@XmlElementWrapper
	@XmlElement(name = "report")
	public List<ReportDescriptor> getReports() {
	    return this.reports;
	}

	/**
	 * Each entry is written as a resourceBundles element inside the wrapper. Because of the lazy
	 * creation, calling this getter can change the object's state, and toString relies on that for
	 * its count.
	 */
	@XmlElementWrapper
	@XmlElement(name = "resourceBundles")
	public List<ResourceBundleDescriptor> getResourceBundles() {
		// Never null. An unset list starts empty, as this result's own list.
		if (this.resourceBundles == null) {
			this.resourceBundles = new ArrayList<ResourceBundleDescriptor>();
		}
		return this.resourceBundles;
	}

	/**
	 * Setters, so that a client sharing this class can read it back.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public void setFinished(Date finished) {
		this.finished = finished;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setRecordsSucceeded(long recordsSucceeded) {
		this.recordsSucceeded = recordsSucceeded;
	}

	public void setRecordsFailed(long recordsFailed) {
		this.recordsFailed = recordsFailed;
	}

	public void setRecordsMalformed(long recordsMalformed) {
		this.recordsMalformed = recordsMalformed;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getReports. setResourceBundles behaves the same way.
	 */
	public void setReports(List<ReportDescriptor> reports) {
		this.reports = reports;
	}

	public void setResourceBundles(List<ResourceBundleDescriptor> resourceBundles) {
		this.resourceBundles = resourceBundles;
	}

	@Override
	public String toString() {
	    // numReports falls back to zero for a null list, while numBundles goes through
	    // getResourceBundles, so printing an instance can replace a null bundle list with an empty
	    // one.
	    return super.toString()
	          + " id=" + this.id
	          + " number=" + this.num
              + " started=" + this.started
              + " finished=" + this.finished
              + " user=" + this.user
	          + " status=" + this.status
	          + " comment=" + this.comment
	          + " recordsSucceeded=" + this.recordsSucceeded
	          + " recordsFailed=" + this.recordsFailed
	          + " recordsMalformed=" + this.recordsMalformed
              + " name=" + this.name
	          + " numReports=" + ((this.reports != null) ? this.reports.size() : 0)
	          + " numBundles=" + getResourceBundles().size();
	  }

	  /**
	   * Joins the comments with COMMENT_DELIMITER between entries and none after the last. For
	   * example, ["a", "b", "c"] gives "a\nb\nc", a single entry gives itself, and a null or empty
	   * list gives an empty string. A null entry is appended as the text null.
	   */
	  private String concatComments(List<String> comments) {
		  StringBuilder buffer = new StringBuilder();

		  if (comments != null) {
			  for (Iterator<String> iterComments = comments.iterator(); iterComments.hasNext();) {
				  String comment = iterComments.next();
				  buffer.append(comment);
				  if (iterComments.hasNext()) buffer.append(COMMENT_DELIMITER);
			  }
		  }

		  return buffer.toString();
	  }

	  /**
	   * Copies the id, name and output format of each platform report into a local
	   * ReportDescriptor, then sorts by name. A null collection gives an empty list, never null.
	   */
	  private List<ReportDescriptor> translateReports(
	          Collection<com.pb.spectrum.platform.server.transaction.api.report.ReportDescriptor> reportSet) {
	    List<ReportDescriptor> descriptors = new ArrayList<ReportDescriptor>();
	    if (reportSet != null) {
	      for (com.pb.spectrum.platform.server.transaction.api.report.ReportDescriptor reportDescriptor: reportSet) {
	        descriptors.add(new ReportDescriptor(
	                reportDescriptor.getId(),
	                reportDescriptor.getName(),
	                reportDescriptor.getOutputFormat()));
	      }
	    }
	    Collections.sort(descriptors, REPORT_COMPARATOR);
	    return descriptors;
	  }

	  /**
	   * For each bundle, keeps the id, name, type and source and turns its URL map into the list
	   * of the map's keys, in the map's iteration order. The URL values themselves are dropped.
	   * Each getUrlMap must return non-null, or the key loop throws NullPointerException. The
	   * result is sorted by bundle name, and a null collection yields an empty list.
	   */
	  private List<ResourceBundleDescriptor> translateResourceBundles(
	          Collection<ResourceBundle> bundleSet) {
		  List<ResourceBundleDescriptor> descriptors = new ArrayList<ResourceBundleDescriptor>();
		  if (bundleSet != null) {
			  ResourceBundle currentBundle = null;
			  for (Iterator<ResourceBundle> iter = bundleSet.iterator(); iter.hasNext(); ) {
				  currentBundle = iter.next();

				  List<String> locationNames = new ArrayList<String>();
				  Map<String, String> urlMap = currentBundle.getUrlMap();
				  for (Iterator<String> urlIter = urlMap.keySet().iterator(); urlIter.hasNext(); ) {
					  locationNames.add(urlIter.next());
				  }

				  descriptors.add(new ResourceBundleDescriptor(
						  currentBundle.getId(),
						  currentBundle.getName(),
						  currentBundle.getType(),
						  currentBundle.getSource(),
						  locationNames));
			  }
		  }
		  Collections.sort(descriptors, BUNDLE_COMPARATOR);
		  return descriptors;
	  }

	  private static class ReportComparator implements Comparator<ReportDescriptor> {

	        @Override
	        public int compare(ReportDescriptor o1, ReportDescriptor o2) {
	            return o1.getName().compareTo(o2.getName());
	        }
	  }

	  private static class BundleComparator implements Comparator<ResourceBundleDescriptor> {

		  @Override
		  public int compare(ResourceBundleDescriptor o1, ResourceBundleDescriptor o2) {
			  return o1.getName().compareTo(o2.getName());
		  }
	  }
}
