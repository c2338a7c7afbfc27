/*
 * Lets the user move static map layers from one list box into a second with add, add-all, remove
 * and remove-all buttons. The candidate layers come either from a data handler, whose names the
 * first constructor turns into MapStaticLayer objects, or from a vector passed in. InitializeForm
 * filters the candidates by the optional supported-name list into m_voLayersToAdd, whose order
 * matches the rows of the left list. The button handlers keep m_voLayersAdded and the right list
 * in step row for row. OnExit empties the selection unless the dialog result is set, so
 * getSelectedLayers then yields nothing.
 */
package Experience.Lib.API.GUI.Commander.Map;

import Experience.Applications.XStorm.ScaleData;
import Experience.Lib.API.ErrorSeverity;
import Experience.Lib.API.GUI.Commander.ButtonCommander;
import Experience.Lib.API.GUI.Commander.ControlEventListener;
import Experience.Lib.API.GUI.Commander.ListBoxCommander;
import Experience.Lib.API.GUI.Commander.Map.Events.EventId;
import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;
import Experience.Lib.API.GUI.FormPopup;
import Experience.Lib.API.GUI.IFormPopUpContainer;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IStaticDataSupplierHandler;
import Experience.Lib.Util.O;

import java.util.Arrays;
import java.util.Vector;

public class FormStaticLayerPopUp extends FormPopup 
{
  // Costanti
  private static final String BTN_REMOVE        = "BtnRemove";
  private static final String BTN_ADD           = "BtnAdd";
  private static final String BTN_REMOVEALL     = "BtnRemoveAll";
  private static final String BTN_ADDALL        = "BtnAddAll";
  
  private static final String LST_ADDED         = "LstAdded";
  private static final String LST_TO_ADD        = "LstToAdd";

  // Controlli
  private Vector<MapStaticLayer> m_voLayers;
  /**
   * Layers offered in the left list, element i being row i; null until InitializeForm runs.
   */
  private Vector<MapStaticLayer> m_voLayersToAdd;
  /**
   * Chosen layers in the order added, mirrored row for row by the right list.
   */
  private Vector<MapStaticLayer> m_voLayersAdded;
  
  private ListBoxCommander m_oLstLayersToAdd;
  private ListBoxCommander m_oLstLayersAdded;

  private ButtonCommander m_oBtnAdd;
  private ButtonCommander m_oBtnRemove;
  private ButtonCommander m_oBtnAddAll;
  private ButtonCommander m_oBtnRemoveAll;
  
  /**
   * Null offers every layer; OnExit resets it, so it must be set again before each InitializeForm
   * for the filter to apply.
   */
  private String[] m_asSupported = null;
  
  // COSTRUTTORE
  public FormStaticLayerPopUp(
      IStaticDataSupplierHandler oDataHandler,
      IFormPopUpContainer oContainer )
    throws ExpException
  {
    super(oContainer);

    m_voLayers = new Vector<MapStaticLayer>();
    m_voLayersAdded = new Vector<MapStaticLayer>();

    MapStaticLayer oLayer;
    // Builds one MapStaticLayer per handler name, filling source, supplier, legend and colours
    // from the handler's lookups for that name.
    for(DescriptiveObject<String> oName : oDataHandler.GetMapDataNames())
    {
      oLayer = new MapStaticLayer(); 
      oLayer.setName(oName.getContainedObject());
      oLayer.setDescr(oName.getDescription());
      oLayer.setData(oDataHandler.GetSourceFor(oName.getContainedObject()));
      oLayer.setSupplier(oDataHandler.GetSupplierClassNameFor(oName.getContainedObject()));
      oLayer.setLegend(oDataHandler.GetLegendFor(oName.getContainedObject()));
      oLayer.SetFillColor(oDataHandler.GetFillColorFor(oName.getContainedObject()));
      oLayer.SetLineColor(oDataHandler.GetLineColorFor(oName.getContainedObject()));
      // aggiungi layer
      m_voLayers.add(oLayer);
    }
  }
  
  public FormStaticLayerPopUp( 
      IFormPopUpContainer oContainer,
      Vector<MapStaticLayer> oLayers )
    throws ExpException
  {
    super(oContainer);

    // Stores the caller's vector itself, so changes the caller makes to it show up at the next
    // InitializeForm.
    m_voLayers = oLayers;
    m_voLayersAdded = new Vector<MapStaticLayer>();
  }
  
  // OVERRIDES
  
  protected void InitComponents()
  {
    m_oLstLayersToAdd = new ListBoxCommander(
        LST_TO_ADD, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oLstLayersAdded = new ListBoxCommander(
        LST_ADDED, 
        View.Undefined, 
        m_oContainer.GetApplication() );

    m_oBtnAdd = new ButtonCommander(
        BTN_ADD, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oBtnAddAll = new ButtonCommander(
        BTN_ADDALL, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oBtnRemove = new ButtonCommander(
        BTN_REMOVE, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oBtnRemoveAll = new ButtonCommander(
        BTN_REMOVEALL, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    
    // Every button acts on MouseClicked events.
    m_oBtnAdd.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnBtnAdd();
        }
      }
    );
    m_oBtnAddAll.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
    {
      public void DoEvent(ExpEvent e)
      {
        OnBtnAddAll();
      }
    }
  );
    m_oBtnRemove.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnBtnRemove();
        }
      }
    );
    m_oBtnRemoveAll.AddListenerOnEvent(new ControlEventListener(EventId.MouseClicked.GetId())
    {
      public void DoEvent(ExpEvent e)
      {
        OnBtnRemoveAll();
      }
    }
  );
  }
  
  protected void OnBtnAdd()
  {
    try
    {
      int[] aiIndices;
      aiIndices = m_oLstLayersToAdd.GetSelectedIndices();
      if(aiIndices != null)
      {
        // Selected indices refer to m_voLayersToAdd; out-of-range ones are logged and skipped,
        // layers already chosen are not listed twice.
        for(int i=0; i<aiIndices.length; i++)
        {
          if(aiIndices[i]>=0 && aiIndices[i]<m_voLayersToAdd.size())
          {
            // Membership is tested with Vector.contains, which compares by equals.
            if(m_voLayersAdded.contains(m_voLayersToAdd.elementAt(aiIndices[i])))
              continue;
            // The vector element and the list row are appended together so their indices stay
            // aligned for OnBtnRemove.
            m_voLayersAdded.addElement(m_voLayersToAdd.elementAt(aiIndices[i]));
            m_oLstLayersAdded.AddItem(m_voLayersToAdd.elementAt(aiIndices[i]).getName());
          }
          else
            O.log("Indice non compreso nell'intervallo");
        }
      }
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }

  protected void OnBtnAddAll()
  {
    try
    {
      // Needs InitializeForm to have filled m_voLayersToAdd; layers already chosen are skipped, so
      // a second press adds nothing.
      for(MapStaticLayer oLayer : m_voLayersToAdd)
      {
          if(!this.m_voLayersAdded.contains(oLayer))
          {
              m_voLayersAdded.addElement(oLayer);
              m_oLstLayersAdded.AddItem(oLayer.getName());
          }
      }
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }

  protected void OnBtnRemove()
  {
    try
    {
      int[] aiIndices;
      aiIndices = m_oLstLayersAdded.GetSelectedIndices();
      if(aiIndices != null)
      {
        // remove from the highest index down so earlier removals don't shift later ones
        aiIndices = aiIndices.clone();
        // Example: selected rows {3,1} out of four become {1,3}, so row 3 is removed first and
        // then row 1, each from both the vector and the list.
        Arrays.sort(aiIndices);
        for(int i=aiIndices.length-1; i>=0; i--)
        {
          if(aiIndices[i]>=0 && aiIndices[i]<m_voLayersAdded.size())
          {
            m_voLayersAdded.remove(aiIndices[i]);
            m_oLstLayersAdded.RemoveItem(aiIndices[i]);
          }
          else
            O.log("Indice non compreso nell'intervallo");
        }
      }
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  protected void OnBtnRemoveAll()
  {
    try
    {
      // The vector and the list are cleared together so that rows and elements stay aligned.
      m_voLayersAdded.removeAllElements();
      m_oLstLayersAdded.RemoveAllItems();
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  protected void InitializeForm() throws ExpException
  {
    // Both vectors are rebuilt, so each showing starts with nothing chosen.
    m_voLayersToAdd = new Vector<MapStaticLayer>();
    m_voLayersAdded = new Vector<MapStaticLayer>();
    
    for(MapStaticLayer oLayer : m_voLayers)
    {
        // With a filter set, only layers whose names it lists are offered.
        if(m_asSupported == null || ScaleData.IsLayerInList(oLayer.getName(),m_asSupported)){
      m_voLayersToAdd.add(oLayer);
      m_oLstLayersToAdd.AddItem(oLayer.getName());
    }
    }
  }
  
  /**
   * Removes the button listeners and the filter, and clears the chosen layers unless
   * m_bDialogResult is true.
   */
  protected void OnExit()
  {
    m_oBtnAdd.RemoveAllListenersOnEvents();
    m_oBtnAddAll.RemoveAllListenersOnEvents();
    m_oBtnRemove.RemoveAllListenersOnEvents();
    m_oBtnRemoveAll.RemoveAllListenersOnEvents();
    m_asSupported=null;
    if(!m_bDialogResult)
      m_voLayersAdded.clear();
  }
  
  protected void OnSetTag(Object oTag)
  {
  }

  // QUERIES
  public Vector<MapStaticLayer> getSelectedLayers(){
      // Returns the stored vector itself, which OnExit empties when no dialog result is set.
      return m_voLayersAdded;
  }
  /**
   * The new layers are offered from the next InitializeForm on.
   */
  public void setLayers(Vector<MapStaticLayer> voLayers){
      m_voLayers = voLayers;
  }
  public void setSupportedLayersList(String[] supported){
      m_asSupported = supported;
  }
}
