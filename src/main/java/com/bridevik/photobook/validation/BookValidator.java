/*
 * Runs the ValidationSet checks over a book editor's pages, keeps the combined results and pushes
 * them to up to three lazily created report views. Before load validation is marked complete,
 * validate adds each page's results to the existing ones; afterwards it clears the results, checks
 * every page again and refreshes all views, while revalidate(page) replaces just one page's
 * results. setLoadValidationComplete switches between the two paths, and reset drops the results
 * and views and clears that flag.
 */
package com.bridevik.photobook.validation;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.validation.validator.ValidationSet;

import java.util.Enumeration;
import java.util.Vector;

public class BookValidator {
    private BookEditor editor = null;
    private ValidationSet validator = new ValidationSet();
    private ValidationResults problems = new ValidationResults();
    private Vector<BookValidatorView> views = new Vector<BookValidatorView>();
    private BookValidatorView monitorView = null;
    private BookValidatorView reportView = null;
    private BookValidatorView preprintView = null;
    /**
     * False means results are still being collected for the first time, and validate only adds to
     * them without refreshing views.
     */
    private boolean loadValidationComplete = false;

    public BookValidator( BookEditor editor ) {
        this.editor = editor;
    }

    /**
     * Routes to a full run over the editor's pages; which run happens depends only on
     * loadValidationComplete.
     */
    public synchronized void validate() {
        if ( !loadValidationComplete )
            validate( editor.getPages().elements() );
        else
            revalidate( editor.getPages().elements() );
    }

    /**
     * The add path never clears problems first, so each page's results are added to whatever is
     * already stored.
     */
    public synchronized void validate( Enumeration<EditorPage> pages ) {
        if ( !loadValidationComplete )
            for ( Enumeration e = pages; e.hasMoreElements(); )
                problems.add( validate( (EditorPage) e.nextElement() ) );
        else
            revalidate( pages );
    }

    /**
     * Returns this page's results without storing them or refreshing any view.
     */
    public Vector<PageValidationStruct> validate( EditorPage page ) {
        return validator.validate( page );
    }

    /**
     * Clearing first makes the stored results match exactly the pages passed in, and every view
     * then rebuilds from the full set.
     */
    public synchronized void revalidate( Enumeration<EditorPage> pages ) {
        problems.clear();
        for ( Enumeration e = pages; e.hasMoreElements(); )
            problems.add( validate( (EditorPage) e.nextElement() ) );

        updateViews( problems );
    }

    /**
     * Results are keyed by the page's own number, so only that page's stored entry is replaced,
     * and views receive just that page's changes.
     */
    public synchronized void revalidate( EditorPage page ) {
        Vector<PageValidationStruct> updates = validator.validate( page );
        int pageNum = page.getPage().getNumber();
        problems.update( pageNum, updates );

        updateViews( pageNum, updates );
    }

    public boolean isBookValid() {
        return problems.isValid();
    }

    public void showReport() {
        // Created once and added to views, so later revalidation also updates it; each call
        // rebuilds it from the current problems.
        if ( reportView == null ) {
            reportView = new ReportView();
            views.add( reportView );
        }

        // The report and preprint views are never shown together; opening one hides the other if
        // it is visible.
        if ( preprintView != null && preprintView.isVisible() )
            preprintView.hide();

        reportView.constructView( problems );
        reportView.display();
    }

    public void showMonitor() {
        if ( monitorView == null ) {
            // Sized by the page count at creation and built only here; after that it stays current
            // only through updateViews.
            monitorView = new MonitorView( editor.getPageCount() );
            views.add( monitorView );
            monitorView.constructView( problems );
        }

        monitorView.display();
    }

    public void showPreprintReport() {
        if ( preprintView == null ) {
            preprintView = new PreprintReportView();
            views.add( preprintView );
        }

        if ( reportView != null && reportView.isVisible() )
            reportView.hide();

        preprintView.constructView( problems );
        preprintView.display();
    }

    public void hideMonitor() {
        if ( monitorView != null )
            monitorView.hide();
    }

    private void updateViews( int pageNum,
            Vector<PageValidationStruct> updates ) {
        for ( BookValidatorView view : views )
            view.update( pageNum, updates );
    }

    private void updateViews( ValidationResults problems ) {
        for ( BookValidatorView view : views )
            view.update( editor.getPageCount(), problems );
    }

    /**
     * After reset, the show methods create new views and the next validate() collects results from
     * scratch.
     */
    public synchronized void reset() {
        problems.clear();
        for ( BookValidatorView view : views ) {
            view.reset();
            view = null;
        }
        views.clear();
        monitorView = null;
        reportView = null;
        preprintView = null;
        setLoadValidationComplete( false );
    }

    public boolean isLoadValidationComplete() {
        return loadValidationComplete;
    }

    public void setLoadValidationComplete( boolean loadValidationComplete ) {
        this.loadValidationComplete = loadValidationComplete;
    }

    /**
     * Returns 0 when the preprint view has never been opened; the cast holds because only a
     * PreprintReportView is ever stored in preprintView.
     */
    public int getPrintDecision() {
        int result = 0;
        if ( preprintView != null )
            result = ((PreprintReportView) preprintView).getAction();
        return result;
    }

    public String getTextReport() {
        return problems.toString();
    }

    public BookValidatorView getMonitorView() {
        return monitorView;
    }

}
